/*
 * Builds and posts a high-priority notification inviting the user to turn on automatic backup,
 * then records a view event with the tracker. Tapping the body or the yes button fires a service
 * PendingIntent carrying the settings action. The no button and swiping the notification away fire
 * one carrying the advertising-dismiss action. NotificationIntentHandlingService receives both and
 * cancels the notification by the fixed id stored in their extras.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import javax.inject.Inject;

public class AutoBackupAdvertisingNotification {

    /**
     * One fixed id serves as the posted notification's id, as the id extra in both intents and as
     * their PendingIntent request codes, so posting again replaces the earlier notification
     * instead of adding a second one.
     */
    private static final int NOTIFICATION_ID = 12327;
    protected final Context context;
    private final NotificationManagerCompat notificationService;
    private final Tracker tracker;


    @Inject
    public AutoBackupAdvertisingNotification(Context context, Tracker tracker) {
        this.context = context;
        this.tracker = tracker;
        notificationService = NotificationManagerCompat.from(context);
    }


    public void showNotification(Bitmap icon) {

        // Read once so the collapsed text and the expanded big-text body show the same string.
        String message = context.getString(R.string.cloud_autobackup_notification_text);

        NotificationCompat.Builder builder = ComponentProvider.getApplicationComponent()
                .getFileNotificationManager()
                .getFileNotificationBuilder();
        builder.setSmallIcon(R.drawable.cloud_ic_notification_icon);
        builder.setContentTitle(context.getString(R.string.cloud_autobackup_notification_title));
        builder.setContentText(message);

        // Putting the text in here makes sure its not cut off immediately
        NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
        bigStyle.bigText(message);
        builder.setStyle(bigStyle);

        // Large icon
        builder.setLargeIcon(icon);

        // Actions
        builder.addAction(R.drawable.cloud_ic_action_settings, context.getString(R.string.cloud_autobackup_notification_yes), createSettingsPendingIntent());
        // Both actions use request code NOTIFICATION_ID but carry different action strings, so
        // Intent.filterEquals treats them as two distinct PendingIntents; with equal actions, the
        // second FLAG_UPDATE_CURRENT call would overwrite the extras of the first.
        builder.addAction(R.drawable.cloud_ic_action_close_png, context.getString(R.string.cloud_autobackup_notification_no), createDismissPendingIntent());

        // pending intents
        builder.setContentIntent(createSettingsPendingIntent());
        builder.setDeleteIntent(createDismissPendingIntent());

        // With auto-cancel off, tapping the body does not remove the notification by itself; the
        // service's settings handler cancels it explicitly using the id extra.
        builder.setAutoCancel(false);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        Notification notification = builder.build();

        notificationService.notify(NOTIFICATION_ID, notification);

        // The view event is recorded once per call, after notify, even if an earlier copy was
        // already showing.
        tracker.callTracker(TrackerSection.AUTO_UPLOAD_ADVERTISING_VIEW, "campaign=PhotoUploadNotification");
    }

    private PendingIntent createDismissPendingIntent() {
        Intent deleteIntent = new Intent(context, NotificationIntentHandlingService.class);
        deleteIntent.setAction(NotificationIntentHandlingService.getPendingIntentActionAdvertisingDismissNotification(context));
        deleteIntent.putExtra(NotificationIntentHandlingService.PENDING_INTENT_EXTRA_NOTIFICATION_ID, NOTIFICATION_ID);
        return PendingIntent.getService(context, NOTIFICATION_ID, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent createSettingsPendingIntent() {
        Intent settingsIntent = new Intent(context, NotificationIntentHandlingService.class);
        settingsIntent.setAction(NotificationIntentHandlingService.getPendingIntentActionAdvertisingAutoBackupSettings(context));
        settingsIntent.putExtra(NotificationIntentHandlingService.PENDING_INTENT_EXTRA_NOTIFICATION_ID, NOTIFICATION_ID);
        return PendingIntent.getService(context, NOTIFICATION_ID, settingsIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
