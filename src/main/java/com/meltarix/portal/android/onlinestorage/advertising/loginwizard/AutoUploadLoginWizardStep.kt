/*
 * Offers automatic media upload as a login wizard step for the given host account. Construction
 * injects dependencies, registers the step as the AutoUploadEnabler callback and subscribes to the
 * backup-folder-list finished event, whose arrival ends the step through onActivated. A positive
 * click re-checks read permission and asks the enabler to switch on upload for the account. The
 * enabler answers through the callback methods, either by requesting folder selection, which opens
 * BackupFolderListActivity, or by reporting success. Both success and skip dispose the event
 * subscription.
 */
package com.meltarix.portal.android.onlinestorage.advertising.loginwizard

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount
import com.meltarix.portal.android.lib.moduleintegrator.module.LoginWizardHostCallback
import com.meltarix.portal.android.lib.moduleintegrator.module.LoginWizardStep
import com.meltarix.portal.android.lib.moduleintegrator.module.model.PermissionRequest
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.BackupFolderListActivity
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.BackupFolderListFinishedEventBus
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutoUploadEnabler
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import javax.inject.Inject

class AutoUploadLoginWizardStep(
        private val hostAccount: HostAccount,
        private val loginWizardHostCallback: LoginWizardHostCallback
) : LoginWizardStep, AutoUploadEnabler.Callback {

    @Inject
    lateinit var context: Context
    @Inject
    lateinit var tracker: Tracker
    @Inject
    lateinit var autoUploadManager: AutoUploadManager
    @Inject
    lateinit var systemPermission: SystemPermission
    @Inject
    lateinit var backupFolderListFinishedEventBus: BackupFolderListFinishedEventBus
    @Inject
    lateinit var autoUploadEnabler: AutoUploadEnabler

    private val backupFolderListDisposable: Disposable

    /**
     * Injection has to run first, because the lateinit enabler and event bus used on the next
     * lines would otherwise throw on access.
     */
    init {
        ComponentProvider.getApplicationComponent().inject(this)
        autoUploadEnabler.initialize(this)
        // The subscription lasts until it is disposed; errors from the stream are only logged
        // through ThrowableLogger.
        backupFolderListDisposable = backupFolderListFinishedEventBus.getEvents()
                .subscribe(Consumer { _ ->
                    disposeFolderListEventBus()
                    loginWizardHostCallback.onActivated()
                }, ThrowableLogger)
    }

    /**
     * The isDisposed check lets the event handler, the skip path and the success path all call
     * this without tracking which one disposed first.
     */
    private fun disposeFolderListEventBus() {
        if (!backupFolderListDisposable.isDisposed) {
            backupFolderListDisposable.dispose()
        }
    }

    override val trackingLabel: String = "cloud_photopump"

    override val animationResource: Int = R.raw.cloud_login_wizard_auto_upload_animation

    override val headline: String get() = context.getString(R.string.cloud_auto_upload_login_wizard_headline)

    override val subline: String get() = context.getString(R.string.cloud_auto_upload_login_wizard_subline)

    override val disclaimer: String = ""

    override val activateButtonText: String get() = context.getString(R.string.cloud_auto_upload_login_wizard_positive_button)

    override val skipButtonText: String get() = context.getString(R.string.cloud_auto_upload_login_wizard_negative_button)

    /**
     * A single storage read request, whose rationale reuses the same permission-denied text shown
     * in onPositiveClickedAndPermissionsAreGranted.
     */
    override val requiredPermissions: List<PermissionRequest> get() {
        val rationale = context.getString(R.string.cloud_error_storage_permission_denied)
        val settingsText = context.getString(R.string.cloud_upload_other_file_permission_snackbar_goto_settings)
        return listOf(PermissionRequest(READ_EXTERNAL_STORAGE, rationale, settingsText))
    }

    override fun onPositiveClickedAndPermissionsAreGranted() {
        // Permission is checked again here; if it is not held, the host shows the denial message
        // and upload stays off.
        if (systemPermission.isReadPermissionGranted) {
            autoUploadEnabler.enableAutoUpload(AccountId(hostAccount.uuid))
        } else {
            val errorMessage = context.getString(R.string.cloud_error_storage_permission_denied)
            loginWizardHostCallback.showError(errorMessage)
        }
    }

    override fun onSkipButtonClicked() {
        disposeFolderListEventBus()
    }

    override fun onAccountSelectionRequired() {
        // not needed for auto upload
    }

    override fun onFolderSelectionRequired() {
        // FLAG_ACTIVITY_NEW_TASK lets the launch work when the injected context is not an
        // Activity; the finished event from that list then ends the step through the init
        // subscription.
        context.startActivity(Intent(context, BackupFolderListActivity::class.java).setFlags(FLAG_ACTIVITY_NEW_TASK))
    }

    override fun onStorePermissionRequired() {
        // ignored
    }

    override fun onAutoUploadEnabled() {
        tracker.callTracker(TrackerSection.AUTO_UPLOAD_ENABLED)
        // Disposing before onActivated stops a later folder-list event from activating the host a
        // second time.
        disposeFolderListEventBus()

        autoUploadManager.startOrStopAutoUpload()
        loginWizardHostCallback.onActivated()
    }

    override fun onAutoUploadDisabled() {
        // ignored
    }

}
