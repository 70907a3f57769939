/*
 * Shows the upload queue and lets the user act on it: the view holders report cancel and retry
 * clicks to onClick, where the row's String tag names the queue item passed to
 * TransferQueueHelper. The list rows come from the helper's cursor loader, returned by
 * onCreateLoader. Menu items restart, cancel all, or pause and resume auto upload, with pause and
 * resume visibility recomputed in onPrepareOptionsMenu. EventBus handlers on the main thread
 * update row progress and show a quota snackbar offering upselling, removing each sticky event
 * they consume.
 */
package com.meltarix.portal.android.onlinestorage.transfer.ui

import android.database.Cursor
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.loader.content.Loader

import com.google.android.material.snackbar.Snackbar
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.event.UploadProgressEvent
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper
import com.meltarix.portal.android.onlinestorage.transfer.events.QuotaLimitReachedEvent
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPerformer

import javax.inject.Inject

import kotlin.jvm.JvmStatic

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

import com.meltarix.portal.util.ColoredSnackbar

/**
 * Fragment to represent the upload queue
 */
class UploadQueueFragment() :
    BaseTransferQueueFragment<UploadAdapter>(),
    View.OnClickListener {

    companion object {
        const val TAG = "UploadQueueFragment"

        @JvmStatic
        fun newInstance(): UploadQueueFragment {
            return UploadQueueFragment()
        }
    }

    @Inject lateinit var transferQueueHelper: TransferQueueHelper
    @Inject lateinit var upsellingPerformer: UpsellingPerformer
    @Inject lateinit var tracker: Tracker
    @Inject lateinit var accountManager: OnlineStorageAccountManager
    @Inject lateinit var autoUploadManager: AutoUploadManager

    /**
     * Injection runs during construction, so every injected field is set before any lifecycle
     * callback; the application component must already exist whenever this fragment is
     * instantiated, including system recreation.
     */
    init {
        ComponentProvider.getApplicationComponent().inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called for this
        // fragment.
        setHasOptionsMenu(true)
        initRecyclerView(
            UploadAdapter(requireContext(), UploadQueueViewHolderCreator()),
            savedInstanceState
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Replays a quota event posted before this fragment existed; if the fragment is not yet
        // visible, onEvent does nothing and the event stays sticky.
        val quotaEvent = EventBus.getDefault().getStickyEvent(
            QuotaLimitReachedEvent::class.java
        )
        if (quotaEvent != null) {
            onEvent(quotaEvent)
        }
    }

    override fun onResume() {
        super.onResume()
        tracker.callTracker(
            TrackerSection.PI_TRANSFER_UPLOAD
        )
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start, so failed uploads get another attempt each time the screen returns
        // to the foreground.
        tryResumingAutobackup()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        val handled: Boolean

        // Clears errored and finished rows first, then kicks the services so any remaining items
        // are picked up.
        if (itemId == R.id.restart_transfers) {
            transferQueueHelper.clearErrorsAndFinishedInQueue()
            transferQueueHelper.kickTransferServices()
            handled = true
        } else if (itemId == R.id.cancel_upload_transfers) {
            transferQueueHelper.markAllUploadItemsCancelled()
            Toast.makeText(
                context,
                R.string.cloud_transfer_activity_toast_items_canceled,
                Toast.LENGTH_SHORT
            ).show()
            handled = true
        } else if (itemId == R.id.pause_upload_transfers) {
            // Only the auto upload state changes here; the pause and resume entries update the
            // next time the menu is prepared.
            autoUploadManager.pauseAutoUploadForOneDay()
            handled = true
        } else if (itemId == R.id.resume_upload_transfers) {
            autoUploadManager.resumeAutoUpload()
            handled = true
        } else {
            handled = false
        }

        // Ids not matched above fall through to the superclass.
        return handled || super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.cloud_menu_uploads_list, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val autoUploadResumed = autoUploadManager.isAutoUploadResumed()
        val pauseAutoUploadItem = menu.findItem(R.id.pause_upload_transfers)
        val resumeAutoUploadItem = menu.findItem(R.id.resume_upload_transfers)
        // When auto upload is disabled both entries are hidden; otherwise exactly one shows, for
        // example resumed and enabled shows pause and hides resume.
        pauseAutoUploadItem.isVisible = (
            autoUploadResumed &&
                autoUploadManager.isAutoUploadEnabled()
            )
        resumeAutoUploadItem.isVisible = (
            !autoUploadResumed &&
                autoUploadManager.isAutoUploadEnabled()
            )
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        return transferQueueHelper.uploadQueueCursorLoader
    }

    override fun onClick(v: View) {

        // The view holder stores the queue item id as a String tag; any other tag, null included,
        // is only logged.
        if (v.tag is String) {
            if (v.id == R.id.button_cancel) {
                transferQueueHelper.markUploadItemCancelled(v.tag.toString())
                Toast.makeText(
                    activity,
                    R.string.cloud_transfer_activity_toast_items_canceled,
                    Toast.LENGTH_SHORT
                ).show()
            } else if (v.id == R.id.ctr_error) {
                // The item is requeued first, and the kick then lets the transfer services see it.
                transferQueueHelper.restartUploadItem(v.tag.toString())
                transferQueueHelper.kickTransferServices()
            }
        } else {
            Timber.w("tag of clicked element is not in the list or out of screen")
        }
    }

    private fun tryResumingAutobackup() {
        val numberOfFailedTransfers = transferQueueHelper.getNumberOfTemporarilyFailedUploadItems(
            true
        )
        // A count of zero means nothing to retry, so the services are not kicked.
        if (numberOfFailedTransfers > 0) {
            transferQueueHelper.kickTransferServices()
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: QuotaLimitReachedEvent?) {
        // When hidden, nothing happens and the sticky event survives, so onActivityCreated can
        // show it later; the indefinite snackbar stays until dismissed or its action is tapped.
        if (isVisible) {
            val snackbar = ColoredSnackbar.make(
                recyclerView,
                R.string.cloud_queue_upselling_snackbar_text,
                Snackbar.LENGTH_INDEFINITE
            )
            snackbar.setAction(
                R.string.cloud_queue_upselling_snackbar_action,
                object : View.OnClickListener {
                    public override fun onClick(v: View?) {
                        // The tap can arrive after the fragment is detached, where requireActivity
                        // and getString would throw.
                        if (isAdded) {
                            upsellingPerformer.startUpsellingFromUploadQueue(
                                requireActivity()
                            )
                            val campaignKey = "campaign=" + getString(
                                R.string.cloud_ott_upsell_campaign_upload_queue
                            )
                            tracker.callTracker(
                                TrackerSection.ACTION_QUEUE_UPSELLING,
                                campaignKey
                            )
                        }
                    }
                }
            )
            snackbar.show()
            // Removing the sticky event stops later fragments from showing the same snackbar
            // again.
            EventBus.getDefault().removeStickyEvent(
                event
            )
            // Tracks that the snackbar was shown, separately from the action tap tracked above.
            val campaignKey = "campaign=" + getString(R.string.cloud_ott_upsell_campaign_upload_queue)
            tracker.callTracker(TrackerSection.UPSELLING_QUEUE, campaignKey)
        }
    }

    /**
     * Callback triggered by [UploadProgressEvent]
     *
     * @param progressEvent the event
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(progressEvent: UploadProgressEvent) {
        // PROGRESS events stay sticky, so the latest one is replayed to a new subscriber; a
        // copying-start event is removed once shown, and any other result code is ignored.
        if (progressEvent.resultCode == UploadProgressEvent.PROGRESS) {
            showTransferProgress(progressEvent.idInTable, progressEvent.progress)
        } else if (progressEvent.resultCode == UploadProgressEvent.FILE_COPYING_STARTED) {
            EventBus.getDefault().removeStickyEvent(progressEvent)
            showFileCopyingStart(progressEvent.idInTable)
        }
    }

    /**
     * Supplies the row layout and builds each holder with this fragment as its click listener,
     * which is how button taps reach onClick.
     */
    private inner class UploadQueueViewHolderCreator : ViewHolderCreator() {
        override fun createHolder(view: View): TransferViewHolder<*> {
            return UploadQueueViewHolder(
                view,
                this@UploadQueueFragment
            )
        }
        override fun getLayoutId(): Int = R.layout.cloud_transfer_item
    }
}
