/*
 * The download-specific queue screen. It is injected at construction, builds a DownloadAdapter
 * whose view holders receive this fragment as their click handler, and supplies the helper's
 * download cursor loader. The options menu restarts or cancels all downloads, and row buttons
 * cancel or restart a single item through the id string in the view's tag. DownloadProgressEvents
 * arriving on the main thread feed the base class's progress path.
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
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.event.DownloadProgressEvent
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber
import javax.inject.Inject

class DownloadQueueFragment : BaseTransferQueueFragment<DownloadAdapter>(), View.OnClickListener {

    @Inject
    lateinit var transferQueueHelper: TransferQueueHelper
    @Inject
    lateinit var tracker: Tracker

    /**
     * Injecting in init sets transferQueueHelper and tracker before any lifecycle callback,
     * including onCreateLoader.
     */
    init {
        val applicationComponent = ComponentProvider.getApplicationComponent()
        applicationComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        // Built after super.onViewCreated so the base has bound its views before initRecyclerView
        // uses them.
        val transferAdapter = DownloadAdapter(requireContext(), DownloadQueueViewHolderCreator())
        initRecyclerView(transferAdapter, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        tracker.callTracker(TrackerSection.PI_TRANSFER_DOWNLOAD)
    }

    /**
     * Reads transferQueueHelper from the component rather than the injected field. Restart clears
     * errored and finished entries and then kicks the services; cancel marks every download
     * cancelled. Items not handled here go to super, and the method returns true when either
     * handles them.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val applicationComponent = ComponentProvider.getApplicationComponent()
        val transferQueueHelper = applicationComponent.transferQueueHelper

        var accepted = false
        if (item.itemId == R.id.restart_transfers) {
            transferQueueHelper.clearErrorsAndFinishedInQueue()
            transferQueueHelper.kickTransferServices()
            accepted = true
        } else if (item.itemId == R.id.cancel_download_transfers) {
            transferQueueHelper.markAllDownloadItemsCancelled()
            Toast.makeText(context, R.string.cloud_transfer_activity_toast_items_canceled,
                    Toast.LENGTH_SHORT).show()
            accepted = true
        }

        if (!accepted && !super.onOptionsItemSelected(item)) {
            return false
        }

        return true
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.cloud_menu_downloads_queue, menu)
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        // The loader manager calls this only when loader 0 does not already exist.
        return transferQueueHelper.downloadQueueCursorLoader
    }

    /**
     * A non-String tag, including null, is only logged. With a String tag, ids other than the
     * cancel button and the error view do nothing. Restarting is followed by kickTransferServices
     * so the item is processed again.
     */
    override fun onClick(v: View) {
        if (v.tag is String) {
            if (v.id == R.id.button_cancel) {
                transferQueueHelper.markDownloadItemCancelled(v.tag as String)
                Toast.makeText(activity, R.string.cloud_transfer_activity_toast_items_canceled,
                        Toast.LENGTH_SHORT)
                        .show()
            } else if (v.id == R.id.ctr_error) {
                transferQueueHelper.restartDownloadItem(v.tag as String)
                transferQueueHelper.kickTransferServices()
            }
        } else {
            Timber.w("tag of clicked element is not in the list or out of screen")
        }
    }

    /**
     * MAIN thread mode keeps the view-holder updates in updateProgress on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(progressEvent: DownloadProgressEvent) {
        // Only PROGRESS events update progress; all others are ignored here.
        if (progressEvent.resultCode == DownloadProgressEvent.PROGRESS) {
            super.showTransferProgress(progressEvent.idInTable, progressEvent.progress)
        }
    }

    /**
     * An inner class so each holder can be given the enclosing fragment, which implements
     * View.OnClickListener.
     */
    private inner class DownloadQueueViewHolderCreator : ViewHolderCreator() {

        override fun getLayoutId(): Int {
            return R.layout.cloud_transfer_item
        }

        override fun createHolder(itemView: View): TransferViewHolder<*> {
            return DownloadQueueViewHolder(itemView, this@DownloadQueueFragment)
        }
    }

    companion object {
        /**
         * Same string the activity passes as the fragment tag, although the activity writes it
         * literally.
         */
        const val TAG = "DownloadQueueFragment"

        @JvmStatic
        fun newInstance(): DownloadQueueFragment {
            return DownloadQueueFragment()
        }
    }
}
