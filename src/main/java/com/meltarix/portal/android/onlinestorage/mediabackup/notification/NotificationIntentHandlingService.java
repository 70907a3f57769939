/*
 * Handles in the background the PendingIntents attached to the app's folder, transfer and
 * advertising notifications. Each notification builds an intent whose action comes from one of the
 * static getters, and onHandleIntent compares the incoming action against the same getters to
 * choose a handler, so sender and receiver agree only if both go through these methods. Handlers
 * cancel notifications through the injected NotificationManager using the id extra. Otherwise they
 * call the injected transfer, auto-upload, folder, tracking and advertising helpers.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.notification;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import androidx.core.app.TaskStackBuilder;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderHelperTools;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertising;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferencesActivity;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;

import java.io.File;

import javax.inject.Inject;

/**
 * As an IntentService, it handles intents one at a time on a worker thread, so handlers run off
 * the main thread and never concurrently with each other.
 */
public class NotificationIntentHandlingService extends IntentService {

    /**
     * The notification builders write these extra keys and this service reads them; renaming one
     * breaks the round trip silently, because getIntExtra falls back to 0.
     */
    public static final String PENDING_INTENT_EXTRA_BUCKET_ID = "PENDING_INTENT_EXTRA_BUCKET_ID";
    public static final String PENDING_INTENT_EXTRA_NOTIFICATION_ID = "PENDING_INTENT_EXTRA_NOTIFICATION_ID";

    /**
     * Bare action names are never used directly, only through the getters that prefix the package
     * name.
     */
    private static final String PENDING_INTENT_ACTION_ADD_FOLDER = "PENDING_INTENT_ACTION_ADD_FOLDER";
    private static final String PENDING_INTENT_ACTION_DISMISS_NOTIFICATION = "PENDING_INTENT_ACTION_DISMISS_NOTIFICATION";
    private static final String PENDING_INTENT_ACTION_RETRY_TRANSFER_NOTIFICATION = "PENDING_INTENT_ACTION_RETRY_TRANSFER_NOTIFICATION";
    private static final String PENDING_INTENT_ACTION_ADVERTISING_AUTOBACKUP_SETTINGS = "PENDING_INTENT_ACTION_ADVERTISING_AUTOBACKUP_SETTINGS";
    private static final String PENDING_INTENT_ACTION_ADVERTISING_AUTOBACKUP_DISMISS_NOTIFICATION = "PENDING_INTENT_ACTION_ADVERTISING_AUTOBACKUP_DISMISS_NOTIFICATION";
    private static final String PENDING_INTENT_ACTION_PAUSE_TRANSFER_NOTIFICATION = "PENDING_INTENT_ACTION_PAUSE_TRANSFER_NOTIFICATION";
    private static final String PENDING_INTENT_ACTION_OPEN_DOWNLOAD_FOLDER = "PENDING_INTENT_ACTION_OPEN_DOWNLOAD_FOLDER";

    @Inject
    NotificationManager notificationManager;

    @Inject
    OnlineStorageAccountManager onlineStorageAccountManager;

    @Inject
    TransferQueueHelper transferQueueHelper;

    @Inject
    Tracker tracker;

    @Inject
    AutoBackupAdvertising autoBackupAdvertising;

    @Inject
    AutoUploadManager autoUploadManager;

    @Inject
    FolderManagerOpener folderManagerOpener;

    @Inject
    BackupFolderHelperTools backupFolderHelperTools;


    /**
     * Fields are injected in the constructor, before any intent arrives, so the application
     * component must already exist when the system creates the service.
     */
    public NotificationIntentHandlingService() {
        super("NotificationIntentHandlingService");
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService can pass a null intent when the system restarts it; such calls, like
        // unknown actions, do nothing.
        if (intent != null) {

            final String action = intent.getAction();

            // Each branch rebuilds its action string from the package name; for package p, the
            // add-folder action is p + ".PENDING_INTENT_ACTION_ADD_FOLDER".
            if (getPendingIntentActionAddFolder(this).equals(action)) {
                handleAddFolderAction(intent);
            } else if (getPendingIntentActionDismissNotification(this).equals(action)) {
                handleDismissAction(intent);
            } else if (getPendingIntentActionRetryTransferNotification(this).equals(action)) {
                handleRetryTransferNotification(intent);
            } else if (getPendingIntentActionAdvertisingAutoBackupSettings(this).equals(action)) {
                handleOpenAutoBackupPreferencesFromAutobackupAdvertising(intent);
            } else if (getPendingIntentActionAdvertisingDismissNotification(this).equals(action)) {
                handleDismissAdvertisingAutobackupAction(intent);
            } else if (getPendingIntentActionPauseTransferNotification(this).equals(action)) {
                // The pause action reads no extras and cancels no notification.
                autoUploadManager.pauseAutoUploadForOneDay();
            } else if (getPendingIntentActionOpenDownloadFolder(this).equals(action)) {
                handleOpenDownloadFolder();
            }
        }
    }

    private void handleOpenAutoBackupPreferencesFromAutobackupAdvertising(Intent intent) {

        // Dismiss notification
        cancelNotification(intent);

        // make sure the notification bar closes
        Intent closeIntent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Collapses the notification shade so the settings screen opened next is not hidden behind
        // it.
        sendBroadcast(closeIntent);

        // Settings
        Intent settingsIntent = new Intent(getApplicationContext(), AutouploadPreferencesActivity.class);
        settingsIntent.putExtra("info.layer.pcl.campaign", "PhotoUploadNotification");
        settingsIntent.setFlags(getAutoBackupPreferencesIntentFlags());

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntentWithParentStack(settingsIntent);
        // startActivities launches the parent stack and the settings activity as a new task;
        // NEW_TASK is needed because a service has no activity task of its own.
        stackBuilder.startActivities();

        // register tracker action
        tracker.callTracker(TrackerSection.AUTO_UPLOAD_ADVERTISING_ACTION, "campaign=PhotoUploadNotification");

        // disable advertising
        autoBackupAdvertising.setAdvertisingEnabled(false);

    }

    private int getAutoBackupPreferencesIntentFlags() {
        // NO_HISTORY drops the settings activity from the back stack once the user leaves it, and
        // CLEAR_WHEN_TASK_RESET clears it when the task is reset from the launcher.
        return Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
    }

    /**
     * Dismissing only cancels and tracks; unlike the settings path, it leaves advertising enabled.
     */
    private void handleDismissAdvertisingAutobackupAction(Intent intent) {
        // Dismiss notification
        cancelNotification(intent);

        // track the dismissal
        tracker.callTracker(TrackerSection.AUTO_UPLOAD_ADVERTISING_DISMISS, "campaign=PhotoUploadNotification");
    }

    private void handleRetryTransferNotification(Intent intent) {
        transferQueueHelper.clearErrorsAndFinishedInQueue();
        transferQueueHelper.kickTransferServices();
        cancelNotification(intent);
    }

    private void handleDismissAction(Intent intent) {
        cancelNotification(intent);
    }

    private void handleAddFolderAction(Intent intent) {
        // Both extras default to 0 when absent; the folder notification writes the same int into
        // both, namely the folder's bucket id cast to int.
        int backupFolderId = intent.getIntExtra(PENDING_INTENT_EXTRA_BUCKET_ID, 0);
        int notificationId = intent.getIntExtra(PENDING_INTENT_EXTRA_NOTIFICATION_ID, 0);
        backupFolderHelperTools.enableBackUpFolder(backupFolderId);
        autoUploadManager.startOrStopAutoUpload();
        notificationManager.cancelNotification(notificationId);
    }

    private void handleOpenDownloadFolder() {
        // Builds <public Downloads>/<sync folder name>; File's path normalisation drops the
        // trailing separator.
        File directory = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS) + File.separator + getString(R.string.cloud_sync_folder_name) + File.separator);
        folderManagerOpener.openFolderManager(directory);
    }

    private void cancelNotification(Intent intent) {
        //Dismiss notification
        int id = intent.getIntExtra(PENDING_INTENT_EXTRA_NOTIFICATION_ID, 0);
        notificationManager.cancelNotification(id);
    }

    /**
     * Prefixing the package name keeps these actions distinct from other apps' actions that use
     * the same bare name.
     */
    public static String getPendingIntentActionAddFolder(Context context) {
        return context.getPackageName() + "." + PENDING_INTENT_ACTION_ADD_FOLDER;
    }

    public static String getPendingIntentActionDismissNotification(Context context) {
        return context.getPackageName() + "." + PENDING_INTENT_ACTION_DISMISS_NOTIFICATION;
    }

    public static String getPendingIntentActionRetryTransferNotification(Context context) {
        return context.getPackageName() + "." + PENDING_INTENT_ACTION_RETRY_TRANSFER_NOTIFICATION;
    }

    public static String getPendingIntentActionPauseTransferNotification(Context context) {
        return context.getPackageName() + "." + PENDING_INTENT_ACTION_PAUSE_TRANSFER_NOTIFICATION;
    }

    public static String getPendingIntentActionAdvertisingAutoBackupSettings(Context context) {
        return context.getPackageName() + "." + PENDING_INTENT_ACTION_ADVERTISING_AUTOBACKUP_SETTINGS;
    }

    public static String getPendingIntentActionAdvertisingDismissNotification(Context context) {
        return context.getPackageName() + "." + PENDING_INTENT_ACTION_ADVERTISING_AUTOBACKUP_DISMISS_NOTIFICATION;
    }

    public static String getPendingIntentActionOpenDownloadFolder(Context context) {
        return context.getPackageName() + "." + PENDING_INTENT_ACTION_OPEN_DOWNLOAD_FOLDER;
    }


}
