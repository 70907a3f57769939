/*
 * Posts, updates and removes the system notifications for uploads, downloads and auto-uploads.
 * Package-private entry points take an int type (1337 upload, 1339 download, 1341 auto-upload) and
 * switch to private helpers. The helpers start from FileNotificationManager's builder and post
 * with a null tag and a fixed ID per state: 1337/1339/1341 for progress, 1343/1342 for
 * upload/download success, 1345/1344 for upload/download failure, and 1346/1347 for
 * upload/download paused. Because each state reuses its ID, a later post replaces the earlier one,
 * and the dismiss methods cancel by the same IDs. Tapping a progress, failure or paused
 * notification opens the upload or download queue, while pause, retry and open-folder actions go
 * to NotificationIntentHandlingService.
 */
package com.meltarix.portal.android.onlinestorage.transfer.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.NotificationIntentHandlingService;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.notifications.FileNotificationManager;
import com.meltarix.portal.android.onlinestorage.transfer.ui.DownloadQueueActivity;
import com.meltarix.portal.android.onlinestorage.transfer.ui.UploadQueueActivity;

import javax.inject.Inject;

import timber.log.Timber;

public class TransferNotificationBuilder {

    /**
     * Gates log(). While this is false, calls to log produce no output, unlike the direct Timber.d
     * calls.
     */
    private static final boolean EXTENDED_LOGGING = false;
    @Inject
    Context context;

    @Inject
    FileNotificationManager fileNotificationManager;

    protected final NotificationManagerCompat notificationManager;

    @Inject
    public TransferNotificationBuilder() {
        // Field injection must run first, because NotificationManagerCompat.from needs the
        // injected context. Swapping these two lines would pass a null context.
        ComponentProvider.getApplicationComponent().inject(this);
        notificationManager = NotificationManagerCompat.from(context);
    }

    /**
     * Shows progress for one file, 0 to 100, with the file name as text. Types other than 1337,
     * 1339 and 1341 are logged as errors and ignored, and the same holds for the other switch
     * methods below.
     */
    void showDetailedNotification(int type, int progress, final String name) {
        //@formatter:off
        switch (type) {
            case 1337: {
                updateSingleUploadNotification(progress,name);
                break;
            }
            case 1339: {
                updateSingleDownloadNotification(progress,name);
                break;
            }
            case 1341:  {
                updateSingleAutoUploadNotification(progress,name);
                break;
            }
            default:
                Timber.e("Wrong Type called");
        }
        //@formatter:on
    }

    /**
     * Posts the first progress notification for a transfer kind, with an indeterminate bar.
     */
    void showSingleItemNotification(int type) {
        //@formatter:off
        switch (type) {
            case 1337: {
                showUploadNotification();
                break;
            }
            case 1339: {
                showDownloadNotification();
                break;
            }
            case 1341: {
                showAutoUploadNotification();
                break;
            }
            default:
                Timber.e("Wrong Type called");
        }
        //@formatter:on
    }

    /**
     * Each progress notification's ID equals its type, so cancelling by type removes it.
     */
    void hideProgressNotification(int type) {
        //@formatter:off
        switch (type) {
            case 1337: {
                dismissUploadNotification();
                break;
            }
            case 1339: {
                dismissDownloadNotification();
                break;
            }
            case 1341: {
                dismissAutoUploadNotification();
                break;
            }
            default:
                Timber.e("Wrong Type called");
        }
        //@formatter:on
    }

    /**
     * This class posts no paused notification for auto-upload, so 1341 does nothing here and logs
     * no error.
     */
    void hidePausedNotification(int type) {
        //@formatter:off
        switch (type) {
            case 1337: {
                dismissUploadPausedNotification();
                break;
            }
            case 1339: {
                dismissDownloadPausedNotification();
                break;
            }
            case 1341: {
                break;
            }
            default:
                Timber.e("Wrong Type called");
        }
        //@formatter:on
    }

    /**
     * Shows batch progress from the counts in NotificationData, replacing the initial or
     * single-file notification with the same ID.
     */
    void showProgressNotification(int type, NotificationData status) {
        //@formatter:off
        switch (type) {
            case 1337: {
                updateUploadNotification(status);
                break;
            }
            case 1339: {
                updateDownloadNotification(status);
                break;
            }
            case 1341: {
                updateAutoUploadNotification(status);
                break;
            }
            default:
                Timber.e("Wrong Type called");
        }
        //@formatter:on
    }

    /**
     * Only uploads and downloads have a success notification. Type 1341 falls to the default
     * branch and is logged as an error.
     */
    void showSuccessfulNotification(int type, int count) {
        //@formatter:off
        switch (type) {
            case 1337: {
                showUploadSuccessNotification(count);
                break;
            }
            case 1339: {
                showDownloadSuccessNotification(count);
                break;
            }
            default:
                Timber.e("Wrong Type called");
        }
        //@formatter:on
    }

    /**
     * Auto-upload failures reuse the upload failure notification (ID 1345) and its upload-queue
     * intent. So an auto-upload failure and an upload failure overwrite each other.
     */
    void showFailedNotification(int type, int count) {
        //@formatter:off
        switch (type) {
            case 1337: {
                showUploadFailedNotification(count);
                break;
            }
            case 1339: {
                showDownloadFailedNotification(count);
                break;
            }
            case 1341: {
                showUploadFailedNotification(count);
                break;
            }
            default:
                Timber.e("Wrong Type called");
        }
        //@formatter:on
    }

    /**
     * Only uploads and downloads can be shown as paused; 1341 is logged as an error.
     */
    void showPausedNotification(int type) {
        //@formatter:off
        switch (type) {
            case 1337: {
                pauseUploadNotification();
                break;
            }
            case 1339: {
                pauseDownloadNotification();
                break;
            }
            default:
                Timber.e("Wrong Type called");
        }
        //@formatter:on
    }

    private void pauseUploadNotification() {
        Timber.d("%s", "pauseUploadNotification");

        // Tapping it opens the upload queue. With auto-cancel off, it stays until
        // hidePausedNotification or dismissAllNotifications cancels ID 1346.
        NotificationCompat.Builder builder = buildStaticNotification(
                context.getString(R.string.cloud_notification_title_upload_paused),
                context.getResources().getString(R.string.cloud_notification_text_upload_paused),
                android.R.drawable.stat_sys_warning,
                true,
                true);
        Notification notification = builder.build();
        // The null tag keeps this apart from QuotaNotificationBuilder's warning, which uses the
        // same ID with an account tag.
        notificationManager.notify(null, 1346, notification);
    }

    private void pauseDownloadNotification() {
        Timber.d("%s", "pauseDownloadNotification");

        NotificationCompat.Builder builder = buildStaticNotification(
                context.getString(R.string.cloud_notification_title_download_paused
                ),
                context.getResources().getString(R.string.cloud_notification_text_download_paused)
                ,android.R.drawable.stat_sys_warning,
                true,
                false);
        Notification notification = builder.build();
        notificationManager.notify(null, 1347, notification);
    }

    private void showUploadNotification() {
        Timber.d("%s", "showUploadNotification");

        showInitialNotification(
                context.getString(R.string.cloud_notification_title_upload_in_progress),
                android.R.drawable.stat_sys_upload,
                1337,
                true);
    }

    private void updateUploadNotification(NotificationData status) {
        Timber.d("%s %s", "updateUploadNotification", status.toString());

        updateNotification(status,
                context.getString(R.string.cloud_notification_title_upload_in_progress),
                android.R.drawable.stat_sys_upload,
                1337,
                true);
    }

    /**
     * In the single-file view, the file name takes the place of the item count as content text.
     */
    private void updateSingleUploadNotification(int progress,final String fileName) {
        Timber.d("updateSingleUploadNotification %d, %s", progress, fileName);

        updateSingleFileNotification(progress,
                context.getString(R.string.cloud_notification_title_upload_in_progress),
                android.R.drawable.stat_sys_upload, 1337,
                true,
                fileName);
    }

    private void showAutoUploadNotification() {
        Timber.d("%s", "showAutoUploadNotification");
        showInitialNotification(
                context.getString(R.string.cloud_notification_title_autoupload_in_progress),
                android.R.drawable.stat_sys_upload,
                1341,
                true);
    }

    private void updateAutoUploadNotification(NotificationData status) {
        Timber.d("%s %s", "updateAutoUploadNotification", status.toString());

        updateNotification(status,
                context.getString(R.string.cloud_notification_title_autoupload_in_progress),
                android.R.drawable.stat_sys_upload,
                1341,
                true);
    }

    private void updateSingleAutoUploadNotification(int progress,final String fileName) {
        Timber.d("updateSingleAutoUploadNotification %d, %s", progress, fileName);

        updateSingleFileNotification(progress,
                context.getString(R.string.cloud_notification_title_autoupload_in_progress),
                android.R.drawable.stat_sys_upload,
                1341,
                true,fileName);
    }

    private void showDownloadNotification() {
        Timber.d("%s", "showDownloadNotification");
        showInitialNotification(
                context.getString(R.string.cloud_notification_title_download_in_progress),
                android.R.drawable.stat_sys_download,
                1339,
                false);
    }

    private void updateDownloadNotification(NotificationData status) {
        Timber.d("%s %s", "updateDownloadNotification", status.toString());

        updateNotification(status,
                context.getString(R.string.cloud_notification_title_download_in_progress),
                android.R.drawable.stat_sys_download,
                1339,
                false);
    }

    private void updateSingleDownloadNotification(int progress,final String fileName) {
        // Goes through log(), so this trace appears only when EXTENDED_LOGGING is on, unlike the
        // upload and auto-upload counterparts.
        log("updateSingleDownloadNotification %d, %s", progress, fileName);

        updateSingleFileNotification(progress,
                context.getString(R.string.cloud_notification_title_download_in_progress),
                android.R.drawable.stat_sys_download,
                1339,
                false,
                fileName);
    }

    private void showUploadSuccessNotification(int count) {
        Timber.d("%s %d", "showUploadSuccessNotification", count);

        // Upload success gets no content intent and no auto-cancel. count picks the plural form
        // and is also its format argument; for example, 3 selects the "other" form with 3 filled
        // in.
        NotificationCompat.Builder builder = buildStaticNotification(
                context.getString(R.string.cloud_notification_title_upload_finished),
                context.getResources().getQuantityString(
                        R.plurals.cloud_notification_contenttext_xfiles_uploaded,
                        count,
                        count),
                android.R.drawable.stat_sys_upload_done,
                false,
                false);


        Notification notification = builder.build();
        notificationManager.notify(null, 1343, notification);
    }

    private void showDownloadSuccessNotification(int count) {
        Timber.d("%s %d", "showDownloadSuccessNotification", count);

        NotificationCompat.Builder builder = buildStaticNotification(
            context.getString(R.string.cloud_notification_title_download_finished),
            context.getResources().getQuantityString(
                R.plurals.cloud_notification_contenttext_xfiles_downloaded,
                count,
                count),
            android.R.drawable.stat_sys_download_done,
            false,
            false);
        // Unlike upload success, tapping this one removes it and asks the service to open the
        // download folder. The request code 1342 matches the notification ID.
        builder.setAutoCancel(true);
        builder.setContentIntent(createOpenDownloadFolderPendingIntent(1342));
        Notification notification = builder.build();
        notificationManager.notify(null, 1342, notification);
    }

    private void showUploadFailedNotification(int count) {
        Timber.d("%s %d", "showUploadFailedNotification", count);

        // Content text uses the same "failed" plural as downloads. ID 1345 and the upload queue
        // set it apart from the download failure.
        showErrorNotification(
                context.getString(R.string.cloud_notification_title_upload_failed),
                context.getResources().getQuantityString(
                        R.plurals.cloud_notification_contenttext_xfiles_failed,
                        count,
                        count),
                1345,
                true);
    }

    private void showDownloadFailedNotification(int count) {
        Timber.d("%s %d", "showDownloadFailedNotification", count);

        showErrorNotification(
                context.getString(R.string.cloud_notification_title_download_failed),
                context.getResources().getQuantityString(
                        R.plurals.cloud_notification_contenttext_xfiles_failed,
                        count,
                        count),
                1344,
                false);
    }

    private void showInitialNotification(String notificationTitle, int notificationIcon,
                                         int notificationId, boolean uploadQueue) {
        // The bar is indeterminate, so the 100 and 0 values are ignored. The notification is
        // ongoing, so the user cannot swipe it away while the transfer runs.
        Notification notification = fileNotificationManager.getFileNotificationBuilder()
            .setSmallIcon(notificationIcon)
            .setContentTitle(notificationTitle)
            .setProgress(100, 0, true)
            .setAutoCancel(false)
            .setOngoing(true)
            .setContentIntent(getPendingTransferActivityIntent(uploadQueue))
            .build();

        log("showInitialNotification()");
        notificationManager.notify(null, notificationId, notification);
    }

    private void updateNotification(NotificationData status, String notificationTitle,
                                    int notificationIcon, int notificationId, boolean uploadQueue) {
        NotificationCompat.Builder builder = fileNotificationManager.getFileNotificationBuilder()
            .setSmallIcon(notificationIcon)
            .setContentTitle(notificationTitle);
        // itemsLeft both picks the plural form and fills it, so 1 and 5 can yield different
        // wording.
        int itemsLeft = status.getItemsLeft();
        String contentText = context.getResources().getQuantityString(
            R.plurals.cloud_notification_contenttext_xfiles_left,
            itemsLeft,
            itemsLeft);
        // Before Android N the count goes in the content text; from N on it goes in the sub text.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            builder.setContentText(contentText);
        } else {
            builder.setSubText(contentText);
        }

        // The bar shows successfully finished items out of the total. For example, total 10 with 4
        // finished fills 40% of the bar.
        builder.setProgress(status.getTotalCount(), status.getSuccessfullyFinishedCount(), false)
            .setAutoCancel(false)
            .setOngoing(true)
            .setContentIntent(getPendingTransferActivityIntent(uploadQueue));

        // Only auto-upload gets a pause button. Its PendingIntent is built from this ID, so the
        // service receives 1341 as the notification ID.
        if (1341 == notificationId) {
            builder.addAction(
                    R.drawable.cloud_ic_notification_pause, context.getString(R.string.cloud_action_autoupload_pause),
                    createPausePendingIntent(notificationId));
        }

        Notification notification = builder.build();
        log("updateNotification()");
        notificationManager.notify(null, notificationId, notification);
    }

    private void updateSingleFileNotification(int progress,
                                              String notificationTitle,
                                              int notificationIcon,
                                              int notificationId,
                                              boolean uploadView,
                                              String contentText) {
        NotificationCompat.Builder builder = fileNotificationManager.getFileNotificationBuilder()
            .setSmallIcon(notificationIcon)
            .setContentTitle(notificationTitle)
            .setContentText(contentText);
        // progress is a percentage out of a fixed 100, so 37 fills 37% of the bar regardless of
        // file size.
        builder.setProgress(100, progress, false)
            .setAutoCancel(false)
            .setOngoing(true)
            .setContentIntent(getPendingTransferActivityIntent(uploadView));

        if (1341 == notificationId) {
            builder.addAction(
                    R.drawable.cloud_ic_notification_pause, context.getString(R.string.cloud_action_autoupload_pause),
                    createPausePendingIntent(notificationId));
        }

        Notification notification = builder.build();
        log("updateSingleFileNotification()");
        notificationManager.notify(null, notificationId, notification);
    }

    /**
     * Shared base for notifications without progress; callers may add options before building and
     * posting. uploadQueue is read only when withContentIntent is true.
     */
    private NotificationCompat.Builder buildStaticNotification(String notificationTitle, String text, int iconRes, boolean withContentIntent, boolean uploadQueue) {
        NotificationCompat.Builder builder = fileNotificationManager.getFileNotificationBuilder()
            .setSmallIcon(iconRes)
            .setContentTitle(notificationTitle)
            .setContentText(text)
            .setAutoCancel(false);

        if (withContentIntent) {
            builder.setContentIntent(getPendingTransferActivityIntent(uploadQueue));
        }
        return builder;
    }

    /**
     * The retry button's intent is built from this notification's ID, so upload (1345) and
     * download (1344) retries are distinct PendingIntents.
     */
    private void showErrorNotification(String notificationTitle, String text, int notificationId, boolean uploadQueue) {
        NotificationCompat.Builder builder = fileNotificationManager.getFileNotificationBuilder()
            .setSmallIcon(R.drawable.cloud_ic_notification_icon)
            .setContentTitle(notificationTitle)
            .setContentText(text)
            .setContentIntent(getPendingTransferActivityIntent(uploadQueue))
            .setAutoCancel(false)
            .addAction(
                R.drawable.cloud_ic_navigation_refresh, context.getString(R.string.cloud_notification_action_retry),
                createRetryPendingIntent(notificationId));

        Notification notification = builder.build();
        log("showErrorNotification()");
        notificationManager.notify(null, notificationId, notification);
    }

    /**
     * Both the request code and the data URI come from the notification ID, so PendingIntents for
     * different notifications stay separate. FLAG_UPDATE_CURRENT reuses an existing match and
     * replaces its extras instead of creating a new one.
     */
    private PendingIntent createPausePendingIntent(int notificationId) {
        Intent intent = new Intent(context, NotificationIntentHandlingService.class);
        Uri data = Uri.withAppendedPath(Uri.EMPTY, String.valueOf(notificationId));
        intent.setData(data);
        intent.setAction(NotificationIntentHandlingService.getPendingIntentActionPauseTransferNotification(context));
        intent.putExtra("PENDING_INTENT_EXTRA_NOTIFICATION_ID", notificationId);

        return PendingIntent.getService(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Same construction as the pause intent but with the service's retry action. The different
     * action keeps a retry and a pause for the same ID apart.
     */
    private PendingIntent createRetryPendingIntent(int notificationId) {
        Intent intent = new Intent(context, NotificationIntentHandlingService.class);
        Uri data = Uri.withAppendedPath(Uri.EMPTY, String.valueOf(notificationId));
        intent.setData(data);
        intent.setAction(NotificationIntentHandlingService.getPendingIntentActionRetryTransferNotification(context));
        intent.putExtra("PENDING_INTENT_EXTRA_NOTIFICATION_ID", notificationId);

        return PendingIntent.getService(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Same construction again, with the open-download-folder action and, from its only caller, ID
     * 1342.
     */
    private PendingIntent createOpenDownloadFolderPendingIntent(int notificationId) {
        Intent intent = new Intent(context, NotificationIntentHandlingService.class);
        Uri data = Uri.withAppendedPath(Uri.EMPTY, String.valueOf(notificationId));
        intent.setData(data);
        intent.setAction(NotificationIntentHandlingService.getPendingIntentActionOpenDownloadFolder(context));
        intent.putExtra("PENDING_INTENT_EXTRA_NOTIFICATION_ID", notificationId);

        return PendingIntent.getService(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent getPendingTransferActivityIntent(boolean uploadQueue) {
        Intent notificationIntent;
        if (uploadQueue) {
            notificationIntent = UploadQueueActivity.Companion.newInstance(context, true);
        } else {
            notificationIntent = DownloadQueueActivity.Companion.newInstance(context, true);
        }
        // The data URI distinguishes the upload and download pending intents.
        Uri data = Uri.withAppendedPath(Uri.EMPTY, String.valueOf(uploadQueue));
        notificationIntent.setData(data);
        // Request code 0 is shared by both queues, so without the data URI the upload and download
        // intents would match and overwrite each other's extras.
        return PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void dismissAllOfType(int id) {
        // Cancelling without a tag removes the notification that was posted with a null tag and
        // this ID.
        notificationManager.cancel(id);
    }

    private void dismissDownloadNotification() {
        Timber.d("%s", "dismissDownloadNotification");
        notificationManager.cancel(1339);
    }

    private void dismissUploadNotification() {
        Timber.d("%s", "dismissUploadNotification");
        notificationManager.cancel(1337);
    }

    private void dismissAutoUploadNotification() {
        Timber.d("%s", "dismissAutoUploadNotification");
        notificationManager.cancel(1341);
    }

    private void dismissDownloadPausedNotification() {
        Timber.d("%s", "dismissDownloadPausedNotification");
        notificationManager.cancel(1347);
    }

    private void dismissUploadPausedNotification() {
        Timber.d("%s", "dismissUploadPausedNotification");
        notificationManager.cancel(1346);
    }

    /**
     * Removes the three progress notifications and both paused ones. Success and failure
     * notifications (1342 to 1345) stay on screen.
     */
    public void dismissAllNotifications() {
        dismissAllOfType(1341);
        dismissAllOfType(1339);
        dismissAllOfType(1337);
        dismissUploadPausedNotification();
        dismissDownloadPausedNotification();
    }

    /**
     * Passes description and its arguments to Timber.d as a format string, but only while
     * EXTENDED_LOGGING is true.
     */
    private static void log(final String description, final Object... communicationDescriptions) {
        if (EXTENDED_LOGGING) {
            Timber.d(description, communicationDescriptions);
        }
    }
}
