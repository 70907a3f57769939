/*
 * Controls automatic media upload from the user's side: reading and changing upload settings,
 * turning backup on or off, and pausing or resuming it. startOrStopAutoUpload uses the autobackup
 * account and the hard-kill flag to decide whether to start or stop. It then separately starts or
 * stops media-store observation for the backup advertisement. Pause state lives in AutoUploadStore
 * as a "paused until" millisecond timestamp: -1 means not paused, Long.MAX_VALUE means paused with
 * no end, and a future time means a timed pause, paired with a resuming worker enqueued for the
 * same delay. Setting changes go to AutoUploadStore after a crash breadcrumb is recorded.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import android.content.Context;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.config.AutobackupConfig;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertisingPreferences;
import com.meltarix.portal.android.onlinestorage.mediabackup.mediaobserver.MediaObservingServiceController;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.AutoUploadResumingWorker;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.CurrentTime;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerStore;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;
import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Responsibility of this class is managing AutoUpload on user side (checking settings, enabling)
 */
@Singleton
public class AutoUploadManager {

    private final Context context;
    private final TrackerStore trackerStore;
    private final OnlineStorageAccountManager onlineStorageAccountManager;
    private final SyncDatabaseHelper syncDatabaseHelper;
    private final AutoBackupAdvertisingPreferences autoBackupAdvertisingPreferences;
    private final RxCommandExecutor rxCommandExecutor;
    private final TransferQueueHelper transferQueueHelper;
    private final AutoUploadStore autoUploadStore;
    private final CurrentTime currentTime;
    private final MediaObservingServiceController mediaObservingServiceController;
    private final AutobackupConfig autobackupConfig;
    /**
     * Schedules or cancels the worker tied to a timed pause; both paths that reset the pause to -1
     * also cancel it.
     */
    private final AutoUploadResumingWorker.Enqueuer autoUploadResumingWorkerEnququer;

    @Inject
    public AutoUploadManager(Context context, TrackerStore trackerStore,
                             OnlineStorageAccountManager onlineStorageAccountManager,
                             SyncDatabaseHelper syncDatabaseHelper, AutoBackupAdvertisingPreferences autoBackupAdvertisingPreferences,
                             RxCommandExecutor rxCommandExecutor, TransferQueueHelper transferQueueHelper,
                             AutoUploadStore autoUploadStore, CurrentTime currentTime,
                             MediaObservingServiceController mediaObservingServiceController,
                             final AutobackupConfig autobackupConfig,
                             final AutoUploadResumingWorker.Enqueuer autoUploadResumingWorkerEnququer) {
        this.context = context;
        this.trackerStore = trackerStore;
        this.onlineStorageAccountManager = onlineStorageAccountManager;
        this.syncDatabaseHelper = syncDatabaseHelper;
        this.autoBackupAdvertisingPreferences = autoBackupAdvertisingPreferences;
        this.rxCommandExecutor = rxCommandExecutor;
        this.transferQueueHelper = transferQueueHelper;
        this.autoUploadStore = autoUploadStore;
        this.currentTime = currentTime;
        this.mediaObservingServiceController = mediaObservingServiceController;
        this.autobackupConfig = autobackupConfig;
        this.autoUploadResumingWorkerEnququer = autoUploadResumingWorkerEnququer;
    }

    /**
     * Requires both an autobackup account to be set and the hard-kill switch from AutobackupConfig
     * to be off; if either fails, auto-upload counts as disabled.
     */
    public boolean isAutoUploadEnabled() {
        return onlineStorageAccountManager.getAutobackupAccountId() != null &&
            !autobackupConfig.isAutoBackupHardKillOn();
    }

    public boolean isUsePhotoCellular() {
        return autoUploadStore.isUsePhotoCellular();
    }

    public boolean isUseVideoCellular() {
        return autoUploadStore.isUseVideoCellular();
    }

    public boolean isUploadWhileChargingOnly() {
        return autoUploadStore.isUploadWhileChargingOnly();
    }

    public boolean isUploadWhileRoaming() {
        return autoUploadStore.isUploadWhileRoaming();
    }

    /**
     * Strict comparison against the current time. -1 reads as resumed and Long.MAX_VALUE never
     * does. A one-day pause started at time 1,000 stores 86,401,000, so this returns false up to
     * and including that millisecond and true after it.
     */
    public boolean isAutoUploadResumed() {
        return autoUploadStore.getPausedUntil() < currentTime.getMillis();
    }

    public void setUseCellularForPhoto(boolean isEnabled) {
        // The breadcrumb records the action and the new value for crash reports before the store
        // is changed.
        CrashInfo.addBreadcrumb(new GenericBreadcrumb("setUseCellularForPhoto", "autobackup", Collections.singletonMap("value", String.valueOf(isEnabled))));
        autoUploadStore.setUsePhotoCellular(isEnabled);
    }

    public void setUseCellularForVideo(boolean isEnabled) {
        CrashInfo.addBreadcrumb(new GenericBreadcrumb("setUseCellularForVideo", "autobackup", Collections.singletonMap("value", String.valueOf(isEnabled))));
        autoUploadStore.setUseVideoCellular(isEnabled);
    }

    public void setBackupWhileChargingOnly(boolean isEnabled) {
        CrashInfo.addBreadcrumb(new GenericBreadcrumb("setBackupWhileChargingOnly", "autobackup", Collections.singletonMap("value", String.valueOf(isEnabled))));
        autoUploadStore.setUploadWhileChargingOnly(isEnabled);
    }

    public void setBackupWhileRoaming(boolean isEnabled) {
        CrashInfo.addBreadcrumb(new GenericBreadcrumb("setBackupWhileRoaming", "autobackup", Collections.singletonMap("value", String.valueOf(isEnabled))));
        autoUploadStore.setUploadWhileRoaming(isEnabled);
    }

    /**
     * Runs the start or stop path first, then the advertisement decision, which reads
     * isAutoUploadEnabled again. Because the advertisement needs backup to be off, enabling backup
     * always stops advertisement observation.
     */
    public void startOrStopAutoUpload() {
        if (isAutoUploadEnabled()) {
            startAutoUpload();
        } else {
            stopAutoUpload();
        }
        if (canShowAutoBackupAdvertisement()) {
            mediaObservingServiceController
                .startObservingMediaStoreForShowingMediaBackupAdvertisement();
        } else {
            mediaObservingServiceController
                .stopObservingMediaStoreForShowingMediaBackupAdvertisement();
        }
    }

    /**
     * True only when backup is off, advertising is enabled in preferences and at least one account
     * exists.
     */
    private boolean canShowAutoBackupAdvertisement() {
        return !isAutoUploadEnabled() && autoBackupAdvertisingPreferences
                .isAutoBackupAdvertisingEnabled() && !onlineStorageAccountManager
                .getListOfAccounts().isEmpty();
    }

    private void startAutoUpload() {
        // Resuming first clears any pause, kicks the transfer services and cancels the pending
        // resume worker, so enabling backup never leaves it paused.
        resumeAutoUpload();
        CrashInfo.addBreadcrumb(new GenericBreadcrumb("toggleAutoBackup", "autobackup"));
        // The timestamp is written only when none is stored (-1) and the initial duration pixel
        // has not been sent, so toggling backup again does not move the recorded start time. It
        // uses System.currentTimeMillis rather than CurrentTime.
        if (trackerStore.getAutoUploadEnabledTimestamp() == -1 && !trackerStore
                .isInitialAutoUploadDurationPixelSent()) {
            trackerStore.setAutoUploadEnabledTimestamp(System.currentTimeMillis());
        }
        Timber.d("Backup enabled, service starts.");
        mediaObservingServiceController.startObservingMediaStoreForMediaBackup();
        // The media backup run is handed to the RxCommandExecutor instead of being called directly
        // here.
        rxCommandExecutor.execute(() -> new MediaUploader().startMediaBackup(context));
    }

    /**
     * Undoes the start path: stops observation, marks queued auto-upload items cancelled, clears
     * the pause and cancels its worker.
     */
    private void stopAutoUpload() {
        mediaObservingServiceController.stopObservingMediaStoreForMediaBackup();
        cancelAutomaticBackups();
        autoUploadStore.setPausedUntil(-1L);
        autoUploadResumingWorkerEnququer.cancel();
        // When startOrStopAutoUpload reaches this point with an account still set, the hard-kill
        // flag must be what disabled backup; in that case the stored media ids are reset.
        if (onlineStorageAccountManager.getAutobackupAccountId() != null) {
            syncDatabaseHelper.resetAllMediaIds();
            Timber.d("server disabled autobackup");
        }
    }

    public void resumeAutoUpload() {
        autoUploadStore.setPausedUntil(-1L);
        transferQueueHelper.kickTransferServices();
        autoUploadResumingWorkerEnququer.cancel();
    }

    public void pauseAutoUploadForOneDay() {
        // One day is 86,400,000 ms. The worker gets this relative delay, while the store keeps the
        // absolute end time.
        long waitForMiliSeconds = TimeUnit.DAYS.toMillis(1);
        long pauseUntilTimeStamp = waitForMiliSeconds + currentTime.getMillis();
        autoUploadStore.setPausedUntil(pauseUntilTimeStamp);
        transferQueueHelper.pauseCurrentlyProcessedAutoUploadItems();
        autoUploadResumingWorkerEnququer.enqueue(waitForMiliSeconds);
    }

    /**
     * No worker is enqueued here, so this pause lasts until resumeAutoUpload or the stop path
     * resets it.
     */
    public void pauseAutoUpload() {
        // paused without an end
        autoUploadStore.setPausedUntil(Long.MAX_VALUE);
        transferQueueHelper.pauseCurrentlyProcessedAutoUploadItems();
    }

    private void cancelAutomaticBackups() {
        transferQueueHelper.markAutoUploadItemsCancelled();
    }

    private void resetSettings() {
        autoUploadStore.clear();
    }

    /**
     * Cancels queued auto uploads, clears all stored settings including the pause, and deletes all
     * folders from the sync database.
     */
    public void clean() {
        cancelAutomaticBackups();
        resetSettings();
        syncDatabaseHelper.deleteAllFolders();
    }

}
