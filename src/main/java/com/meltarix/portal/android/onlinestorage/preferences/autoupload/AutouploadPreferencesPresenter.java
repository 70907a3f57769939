/*
 * Runs the auto-upload settings screen: it reads and writes backup preferences on
 * AutoUploadManager, renders them onto an AutouploadPreferencesView, and leaves turning
 * auto-upload on or off to AutoUploadEnabler, whose Callback methods it implements to redraw the
 * screen afterwards. The constructor injects every dependency before registering itself with the
 * enabler. Folder counts are computed on the io scheduler, delivered on the main thread, and
 * tracked in the shared syncTask, which onDestroy disposes. Since results and callbacks can arrive
 * while no view is attached, most view calls check isViewAttached, and a pending folder-list
 * request waits in shouldShowFolderList until the next attach.
 */
package com.meltarix.portal.android.onlinestorage.preferences.autoupload;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.Nullable;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.advertising.pcl.local.LocalPclEnqueuer;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderHelperTools;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.QuotaDefinition;
import com.meltarix.portal.android.onlinestorage.mvp.Presenter;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.utils.FileUtils;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;

import javax.inject.Inject;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AutouploadPreferencesPresenter extends Presenter<AutouploadPreferencesView> implements AutoUploadEnabler.Callback {

    @Inject
    AutoUploadManager manager;

    @Inject
    SystemPermission systemPermission;

    @Inject
    Tracker tracker;

    @Inject
    OnlineStorageAccountManager onlineStorageAccountManager;

    @Inject
    Context context;

    @Inject
    RxCommandExecutor rxCommandExecutor;

    @Inject
    AutoUploadEnabler autoUploadEnabler;

    @Inject
    BackupFolderHelperTools backupInitializer;

    @Inject
    LocalPclEnqueuer localPclEnqueuer;

    /**
     * Only the most recently started folder sync is kept here; onDestroy disposes it if it is
     * still running.
     */
    private Disposable syncTask;

    @Nullable
    private final String advertisingCampaign;

    @Nullable
    private final String advertisingId;

    /**
     * Set when initBackupFolders finds no enabled folders while detached; onViewAttached opens the
     * folder list once and clears it.
     */
    private boolean shouldShowFolderList = false;

    AutouploadPreferencesPresenter(@Nullable String advertisingId, @Nullable String advertisingCampaign) {
        // Injection has to come first: autoUploadEnabler is an injected field and would still be
        // null on the next call.
        ComponentProvider.getApplicationComponent().inject(this);

        this.advertisingCampaign = advertisingCampaign;
        this.advertisingId = advertisingId;

        // Registers this presenter as the enabler's callback, so the Callback methods below can be
        // invoked on it.
        autoUploadEnabler.initialize(this);
    }

    @Override
    protected void onViewAttached(AutouploadPreferencesView view) {
        super.onViewAttached(view);

        initAutoUpload();

        if (shouldShowFolderList) {
            getView().showBackupFolderList();
            shouldShowFolderList = false;
        }

        // Folder counts are only refreshed when auto-upload is on, and each refresh also runs
        // backupInitializer.syncBackupFolders.
        if (manager.isAutoUploadEnabled()) {
            calculateNumberOfBackedUpFolders();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls startOrStopAutoUpload when the screen goes away, then disposes any running folder
        // sync so no sync work outlives the presenter.
        manager.startOrStopAutoUpload();
        unsubscribeFolderTask();
    }

    void initAutoUpload() {
        // Enabled case: switch on, show the stored account (or re-run enabling if none is stored),
        // then check read permission; disabled case: hide preferences and grey out switches.
        if (manager.isAutoUploadEnabled()) {
            setSwitchesState(true);
            choosePreviouslySelectedAccount(true);
            // If read permission is missing this requests it and sets the UI back to disabled,
            // overriding the enabled state just applied.
            onStorePermissionRequired();
        } else {
            updateAutoUploadSettingsUI(false);
        }
    }

    void trackPageImpression() {
        // A label is built only when a campaign is present; otherwise the impression is tracked
        // with a null label.
        String trackingLabel = advertisingCampaign != null ?
                createAdvertisingTrackingLabel() : null;

        tracker.callTracker(TrackerSection.PI_AUTO_UPLOAD_SETTINGS, trackingLabel);
    }

    /**
     * Joins the advertising values into a query-style label: id "a7" with campaign "spring" gives
     * "id=a7&campaign=spring", campaign alone gives "campaign=spring", and no campaign gives null
     * even if an id is set.
     */
    private String createAdvertisingTrackingLabel() {
        String trackingLabel;
        if (advertisingId != null && advertisingCampaign != null) {
            trackingLabel = "id=" + advertisingId + "&campaign=" + advertisingCampaign;
        } else if (advertisingCampaign != null){
            trackingLabel = "campaign=" +  advertisingCampaign;
        } else {
            trackingLabel = null;
        }
        return trackingLabel;
    }

    private void choosePreviouslySelectedAccount(boolean autoUploadEnabled) {

        if (autoUploadEnabled) {
            OnlineStorageAccount autobackupAccount = this.onlineStorageAccountManager.getAutobackupAccount();
            // With no stored backup account, the enabler's enableAutoUpload is invoked instead of
            // showing account details.
            if (autobackupAccount != null) {
                setAccountUI(autobackupAccount);
            } else {
                autoUploadEnabler.enableAutoUpload();
            }
        } else {
            if(isViewAttached()) {
                getView().setPreferencesVisibility(false);
            }
        }
    }

    void backupFolderListPrefClicked() {
        if(isViewAttached()) {
            getView().showBackupFolderList();
        }
    }

    void autoUploadPreferenceChanged(boolean enabled) {
        if (enabled) {
            autoUploadEnabler.enableAutoUpload();
        } else {
            autoUploadEnabler.disableAutoUpload();
        }
    }

    @SuppressLint("CheckResult")
    void updateAutoUploadSettingsUI(boolean enabled) {

        // Visibility and switches change only while a view is attached; calls made while detached
        // are dropped, and onViewAttached rebuilds the state from the manager.
        if (isViewAttached()) {
            getView().setPreferencesVisibility(enabled);
            setSwitchesState(enabled);
        }
    }

    void onAutoUploadAccountSelected(AccountId accountId) {
        autoUploadEnabler.enableAutoUpload(accountId);
    }

    private void unsubscribeFolderTask(){
        if (syncTask != null && !syncTask.isDisposed()){
            syncTask.dispose();
        }
    }

    private void setAccountUI(OnlineStorageAccount account) {
        // The account must be non-null, as it is read before any check.
        String loginName = account.getLoginName();

        String quotaContent = null;

        // Quota text stays null when no content-size quota definition exists, and the view then
        // receives a null quota string.
        QuotaDefinition quotaDefinition = account.getUserAccountInfoManager().getQuotaDefinition(Contract.QUOTA_TYPES.CONTENT_SIZE, true);
        if (quotaDefinition != null) {
            quotaContent = FileUtils.formatSpaceLeft(context, quotaDefinition.getRemaining(), quotaDefinition.getMax());
        }

        if (isViewAttached()) {
            getView().setAccount(loginName, quotaContent);
            getView().setPreferencesVisibility(true);
        }
    }

    public void toggleAutoBackup() {
        manager.startOrStopAutoUpload();
    }

    /**
     * Has no attach check, so callers must make sure a view is attached; each switch takes the
     * enabled flag plus the manager's stored value, so disabling greys switches out without losing
     * their saved choices.
     */
    private void setSwitchesState(boolean enabled) {
        AutouploadPreferencesView view = getView();
        view.setCellularPhotoSwitchState(enabled, manager.isUsePhotoCellular());
        view.setCellularVideoSwitchState(enabled, manager.isUseVideoCellular());
        view.setAutoUploadChecked(enabled);
        view.setBackupFolderPrefEnabled(enabled);
        view.setUploadWhenChargingOnly(enabled,manager.isUploadWhileChargingOnly());
        view.setUploadWhenRoaming(enabled,manager.isUploadWhileRoaming());
        view.refreshCellularState();
    }

    boolean isUsingCellularBackup(){
        return manager.isUsePhotoCellular() || manager.isUseVideoCellular();
    }

    void enableAutoBackupAfterGrantingPermission() {
        autoUploadEnabler.onStoragePermissionGranted();
    }

    /**
     * Always returns true after storing the value, so the result can report the change as
     * accepted.
     */
    boolean cellularPhotoUploadPreferenceChanged(boolean enabled) {
        manager.setUseCellularForPhoto(enabled);
        return true;
    }

    boolean cellularVideoUploadPreferenceChanged(boolean enabled) {
        manager.setUseCellularForVideo(enabled);
        return true;
    }

    boolean autoBackupWhileChargingOnlyPreferenceChanged(boolean enabled) {
        manager.setBackupWhileChargingOnly(enabled);
        return true;
    }

    boolean autoBackupWhileRoamingPreferenceChanged(boolean enabled) {
        manager.setBackupWhileRoaming(enabled);
        return true;
    }

    void initBackupFolders() {
        // Progress is shown only when attached; the subscriber hides it again, but only if a view
        // is attached when the result arrives.
        if (isViewAttached()) {
            getView().showProgress();
        }

        syncTask = createSyncFoldersTask()
                .subscribe(numberOfFolders -> {
                    if (isViewAttached()) {
                        setSwitchesState(true);
                        getView().hideProgress();
                        getView().setupBackUpFoldersSubtext(numberOfFolders.getTotalNumberOfFolders(),numberOfFolders.getNumberOfEnabledFolders());
                    }
                    // With no folders enabled for backup (for example 3 found, 0 enabled), the
                    // folder list opens now, or on the next attach when detached.
                    if (numberOfFolders.getNumberOfEnabledFolders() <= 0) {
                        if (isViewAttached()) {
                            getView().showBackupFolderList();
                        } else {
                            shouldShowFolderList = true;
                        }
                    }
                }, new RxCommandExecutor.LogErrorAction(this));
    }

    private void calculateNumberOfBackedUpFolders() {
        // Silent recount with no progress indicator; the subtext is updated only when at least one
        // folder exists and a view is present.
        syncTask = createSyncFoldersTask()
                .subscribe(numberOfFolders -> {
                    if (numberOfFolders.getTotalNumberOfFolders() > 0 && getView() != null) {
                        getView().setupBackUpFoldersSubtext(numberOfFolders.getTotalNumberOfFolders(),numberOfFolders.getNumberOfEnabledFolders());
                    }
                }, new RxCommandExecutor.LogErrorAction(this));
    }

    Observable<BackUpFoldersCount> createSyncFoldersTask() {
        // Syncs the backup folders, then reads both counts after the sync, on the io scheduler;
        // results and errors come back on the main thread.
        return rxCommandExecutor.create(() -> {
            backupInitializer.syncBackupFolders();
            return new BackUpFoldersCount(backupInitializer.getTotalNumberOfFolders(),backupInitializer.getNumberOfFoldersEnabledForBackup());
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    boolean autoBackupAccountPreferenceClicked() {
        // Account selection opens only with more than one account; with zero or one it returns
        // false, leaving the click unhandled, and getView is assumed non-null.
        int numberOfAccounts = onlineStorageAccountManager.getListOfAccounts().size();

        if (numberOfAccounts > 1) {
            getView().showAccountSelection();
            return true;
        }
        return false;
    }

    void setCellularBackupEnabled(boolean enabled) {
        cellularPhotoUploadPreferenceChanged(enabled);
        cellularVideoUploadPreferenceChanged(enabled);

        // Both switches are forced enabled here, with their checked state set to the new value.
        getView().setCellularPhotoSwitchState(true, enabled);
        getView().setCellularVideoSwitchState(true, enabled);
        getView().refreshCellularState();
    }

    public void onAccountSelectionCanceled() {
        // A cancelled selection leaves the UI enabled only if an auto-backup account id is already
        // stored.
        updateAutoUploadSettingsUI(onlineStorageAccountManager.getAutobackupAccountId() != null);
    }

    public void onStoragePermissionDenied() {
        // Disabling runs on the io scheduler with its result ignored; failures are reported as
        // handled crashes.
        Completable.fromAction(() -> autoUploadEnabler.disableAutoUpload())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        () -> {},
                        CrashInfo::submitHandledCrash
                );
    }

    @Override
    public void onStorePermissionRequired() {
        // Does nothing when permission is already granted or no view is attached.
        if (!systemPermission.isReadPermissionGranted() && isViewAttached()) {
            getView().requestReadPermission();
            updateAutoUploadSettingsUI(false);
        }
    }

    @Override
    public void onAutoUploadEnabled() {
        tracker.callTracker(TrackerSection.AUTO_UPLOAD_ENABLED, createAdvertisingTrackingLabel());

        // The stored backup account is passed straight in and dereferenced, so it must exist once
        // enabling has succeeded.
        setAccountUI(onlineStorageAccountManager.getAutobackupAccount());
        updateAutoUploadSettingsUI(true);
        calculateNumberOfBackedUpFolders();
        deleteAutoUploadPCL();
    }

    @Override
    public void onAutoUploadDisabled() {
        tracker.callTracker(TrackerSection.AUTO_UPLOAD_DISABLED);
        updateAutoUploadSettingsUI(false);
    }

    @Override
    public void onAccountSelectionRequired() {
        if (isViewAttached()) {
            getView().showAccountSelection();
        }
    }

    @Override
    public void onFolderSelectionRequired() {
        if (isViewAttached()) {
            getView().showBackupFolderList();
        }
    }

    /**
     * Fire-and-forget: the delete runs on the io scheduler, its Disposable is dropped, and
     * failures are reported as handled crashes.
     */
    @SuppressLint("CheckResult")
    private void deleteAutoUploadPCL() {
        Completable.fromAction(() -> localPclEnqueuer.deleteAutoBackupAfterOnboardingPcl())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        () -> {},
                        CrashInfo::submitHandledCrash
                );
    }

    /**
     * Immutable pair of counts read right after a folder sync: all folders found and those enabled
     * for backup.
     */
    static class BackUpFoldersCount{
        private final int totalNumberOfFolders;
        private final int numberOfEnabledFolders;

        BackUpFoldersCount(int totalNumberOfFolders, int numberOfEnabledFolders) {
            this.totalNumberOfFolders = totalNumberOfFolders;
            this.numberOfEnabledFolders = numberOfEnabledFolders;
        }

        int getTotalNumberOfFolders() {
            return totalNumberOfFolders;
        }

        int getNumberOfEnabledFolders() {
            return numberOfEnabledFolders;
        }
    }
}
