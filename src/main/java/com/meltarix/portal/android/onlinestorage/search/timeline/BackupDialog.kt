/*
 * Shows the auto upload state in an alert dialog and keeps it current. onCreateDialog builds the
 * view and draws the state read at that moment; onStart subscribes to the state stream on the main
 * thread and redraws on each value; onStop disposes the subscription. Each draw sets the icon and
 * text and picks one action button. A click changes the upload, then asks the state holder to
 * update, and the new value arrives through the same subscription.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadUiState
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.AutoUploadUiStateIconSetter
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferencesActivity
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import timber.log.Timber
import javax.inject.Inject

/**
 * The auto backup's state, opened from the cloud icon of the timeline: whether photos are being
 * backed up, paused, done or failed, with the action that fits (pause, resume, retry, settings).
 */
class BackupDialog : DialogFragment() {

    @Inject
    lateinit var autoUploadUiState: AutoUploadUiState
    @Inject
    lateinit var transferQueueHelper: TransferQueueHelper
    @Inject
    lateinit var iconSetter: AutoUploadUiStateIconSetter
    @Inject
    lateinit var autoUploadManager: AutoUploadManager
    @Inject
    lateinit var accountManager: OnlineStorageAccountManager

    private lateinit var icon: ImageView
    private lateinit var status: TextView
    private lateinit var action: Button
    /**
     * Null until the first onStart, and kept so that onStop can end the subscription.
     */
    private var stateDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ComponentProvider.getApplicationComponent().inject(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflated with a null parent because the AlertDialog takes the view. The views are looked
        // up here, before the first call to show needs them.
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.cloud_dialog_backup, null)
        icon = view.findViewById(R.id.backup_state_icon)
        status = view.findViewById(R.id.backup_state_text)
        action = view.findViewById(R.id.backup_state_action)
        // The settings link leaves the dialog: it opens the auto upload preferences and dismisses
        // the dialog.
        view.findViewById<View>(R.id.backup_settings).setOnClickListener {
            startActivity(Intent(requireContext(), AutouploadPreferencesActivity::class.java))
            dismiss()
        }
        // Draws the current state at once, so the dialog is filled before the stream's first value
        // arrives.
        show(autoUploadUiState.state)
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.cloud_backup_dialog_title)
            .setView(view)
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }

    override fun onStart() {
        super.onStart()
        // Subscribed in onStart and disposed in onStop, so the views are touched only while the
        // dialog is started. An error is logged, ends the stream and leaves the view as it was.
        stateDisposable = autoUploadUiState.observable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ show(it) }, { Timber.e(it) })
    }

    override fun onStop() {
        stateDisposable?.dispose()
        super.onStop()
    }

    /**
     * Runs on the main thread, both from onCreateDialog and from the subscription.
     */
    private fun show(state: AutoUploadUiState.State) {
        iconSetter.setIcon(icon, state)
        status.setText(textOf(state))
        // The button is made visible first because a previous draw may have hidden it. Only
        // DISABLED, ENABLED_FOR_ANOTHER_ACCOUNT and COMPLETED reach the else branch and hide it.
        action.visibility = View.VISIBLE
        when (state) {
            AutoUploadUiState.State.PENDING, AutoUploadUiState.State.UPLOADING -> {
                action.setText(R.string.cloud_backup_dialog_pause)
                // Every draw replaces the listener, so only the action of the current state runs.
                // Pausing lasts one day, and update() then pushes the new state into the
                // subscription.
                action.setOnClickListener { autoUploadManager.pauseAutoUploadForOneDay(); autoUploadUiState.update() }
            }
            AutoUploadUiState.State.PAUSED -> {
                action.setText(R.string.cloud_backup_dialog_resume)
                action.setOnClickListener { autoUploadManager.resumeAutoUpload(); autoUploadUiState.update() }
            }
            AutoUploadUiState.State.FAILED -> {
                action.setText(R.string.cloud_backup_dialog_retry)
                // Retry clears failed and finished entries from the transfer queue and kicks the
                // transfer services before refreshing the state.
                action.setOnClickListener {
                    transferQueueHelper.clearErrorsAndFinishedInQueue()
                    transferQueueHelper.kickTransferServices()
                    autoUploadUiState.update()
                }
            }
            else -> action.visibility = View.GONE
        }
    }

    /**
     * A when without else, so it has to cover every State value; a new value will not compile
     * until it is mapped here.
     */
    private fun textOf(state: AutoUploadUiState.State) = when (state) {
        AutoUploadUiState.State.DISABLED -> R.string.cloud_backup_state_disabled
        AutoUploadUiState.State.ENABLED_FOR_ANOTHER_ACCOUNT -> R.string.cloud_backup_state_other_account
        AutoUploadUiState.State.PENDING -> R.string.cloud_backup_state_pending
        AutoUploadUiState.State.UPLOADING -> R.string.cloud_backup_state_uploading
        AutoUploadUiState.State.COMPLETED -> R.string.cloud_backup_state_completed
        AutoUploadUiState.State.FAILED -> R.string.cloud_backup_state_failed
        AutoUploadUiState.State.PAUSED -> R.string.cloud_backup_state_paused
    }

    companion object {
        @JvmStatic
        fun newInstance() = BackupDialog()
    }
}
