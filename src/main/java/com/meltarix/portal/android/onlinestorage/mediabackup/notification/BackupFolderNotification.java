/*
 * Posts and cancels one notification per newly found media folder, offering to skip the folder or
 * add it to backup. The folder's bucket id, cast to int, serves four roles: the notification id,
 * the id extra in every intent, the request code of both service PendingIntents, and the data URI
 * that keeps each folder's intents apart. The skip and backup buttons go to
 * NotificationIntentHandlingService, which reads the ids back from the extras. Tapping the body
 * opens BackupFolderListActivity.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;

import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolder;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.BackupFolderListActivity;
import com.meltarix.portal.android.onlinestorage.module.R;

public class BackupFolderNotification {

    protected final Context context;
    private final NotificationManagerCompat notificationManager;


    BackupFolderNotification(Context context) {
        this.context = context;
        this.notificationManager = NotificationManagerCompat.from(context);

    }

    /**
     * Cancelling with a folder's cast bucket id removes the notification posted for that folder.
     */
    void cancelNotification(int notificationId) {
        notificationManager.cancel(notificationId);
    }

    void showNewFolderNotification(BackupFolder backupFolder) {

        // Because of the cast to int, two buckets whose ids map to the same int share one
        // notification slot, and posting the second replaces the first.
        int notificationId = (int) backupFolder.getBucketID();

        NotificationCompat.Builder builder = ComponentProvider.getApplicationComponent()
                .getFileNotificationManager()
                .getFileNotificationBuilder();
        builder.setSmallIcon(R.drawable.cloud_ic_notification_icon);
        builder.setContentTitle(context.getString(R.string.cloud_notification_new_folder_found_title));
        builder.setContentText(context.getString(R.string.cloud_notification_new_folder_description, backupFolder.getBucketName()));

        builder.addAction(R.drawable.cloud_ic_action_cancel, context.getString(R.string.cloud_notification_new_folder_found_skip), createDismissPendingIntent(notificationId));
        builder.addAction(R.drawable.cloud_ic_action_backup, context.getString(R.string.cloud_notification_new_folder_found_backup), createAddFolderPendingIntent(notificationId));

        builder.setContentIntent(createContentIntent(notificationId));

        // Auto-cancel removes the notification only on a body tap; the action buttons do not
        // dismiss it, so the service cancels it by the id extra.
        builder.setAutoCancel(true);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        Notification notification = builder.build();

        notificationManager.notify(notificationId, notification);
    }

    private PendingIntent createContentIntent(int notificationId) {
        Intent intent = new Intent(Intent.ACTION_VIEW, null, context, BackupFolderListActivity.class);

        // CLEAR_TOP with SINGLE_TOP reuses an existing BackupFolderListActivity at the top of the
        // stack rather than starting another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The request code below is always 0, so this id-based data URI is what makes intents for
        // different folders unequal under filterEquals; without it, FLAG_UPDATE_CURRENT would
        // rewrite the extras of an earlier folder's pending intent.
        intent.setData(Uri.withAppendedPath(Uri.EMPTY, String.valueOf(notificationId)));
        intent.putExtra(NotificationIntentHandlingService.PENDING_INTENT_EXTRA_NOTIFICATION_ID, notificationId);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Places the activity's declared parent activities beneath it, so Back navigates up inside
        // the app.
        stackBuilder.addNextIntentWithParentStack(intent);

        return stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent createAddFolderPendingIntent(int notificationId) {
        Intent addFolderIntent = new Intent(context, NotificationIntentHandlingService.class);
        addFolderIntent.setData(Uri.withAppendedPath(Uri.EMPTY, String.valueOf(notificationId)));
        addFolderIntent.setAction(NotificationIntentHandlingService.getPendingIntentActionAddFolder(context));
        // The bucket extra holds the same int as the notification id; the service passes it to
        // enableBackUpFolder.
        addFolderIntent.putExtra(NotificationIntentHandlingService.PENDING_INTENT_EXTRA_BUCKET_ID, notificationId);
        addFolderIntent.putExtra(NotificationIntentHandlingService.PENDING_INTENT_EXTRA_NOTIFICATION_ID, notificationId);
        return PendingIntent.getService(context, notificationId, addFolderIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent createDismissPendingIntent(int notificationId) {
        Intent deleteIntent = new Intent(context, NotificationIntentHandlingService.class);
        deleteIntent.setData(Uri.withAppendedPath(Uri.EMPTY, String.valueOf(notificationId)));
        // Carries only the notification id; the service's dismiss action just cancels the
        // notification and leaves the folder's backup state unchanged.
        deleteIntent.setAction(NotificationIntentHandlingService.getPendingIntentActionDismissNotification(context));
        deleteIntent.putExtra(NotificationIntentHandlingService.PENDING_INTENT_EXTRA_NOTIFICATION_ID, notificationId);
        return PendingIntent.getService(context, notificationId, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
