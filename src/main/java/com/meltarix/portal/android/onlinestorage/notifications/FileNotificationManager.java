/*
 * Creates the notification channel that file notifications use and hands out builders bound to it.
 * Call createChannel before posting anything from getFileNotificationBuilder or
 * buildBackgroundInfoNotification, because both use that channel ID. On Android versions with
 * channels, a notification aimed at a channel that does not exist is not displayed. The only state
 * is the Context, which supplies strings, the brand color and the system notification service.
 */
package com.meltarix.portal.android.onlinestorage.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.meltarix.portal.android.onlinestorage.module.R;

public class FileNotificationManager {

    /**
     * Notification IDs that callers post and cancel with. All ten values differ, so notifications
     * posted under different constants never replace one another, while posting again under the
     * same constant updates that notification in place.
     */
    public static final int UPLOAD_NOTIFICATION_ID = 1337;
    public static final int DOWNLOAD_NOTIFICATION_ID = 1339;
    public static final int AUTOUPLOAD_NOTIFICATION_ID = 1341;
    public static final int UPLOAD_SUCCESS_NOTIFICATION_ID = 1343;
    public static final int DOWNLOAD_SUCCESS_NOTIFICATION_ID = 1342;
    public static final int UPLOAD_ERROR_NOTIFICATION_ID = 1345;
    public static final int DOWNLOAD_ERROR_NOTIFICATION_ID = 1344;
    public static final int UPLOAD_PAUSED_NOTIFICATION_ID = 1346;
    public static final int DOWNLOAD_PAUSED_NOTIFICATION_ID = 1347;
    public static final int QUEUE_NOTIFICATION_ID = 2339;

    /**
     * The old channel ID, kept only so createChannel can delete that channel from the system.
     */
    private static final String LEGACY_GENERIC_CHANNEL_ID = "DefaultChannelId";
    private static final String GENERIC_CHANNEL_ID = "CloudDefaultChannelId";

    private final Context context;

    public FileNotificationManager(Context context) {
        this.context = context;
    }

    /**
     * Builds a silent channel with no vibration, lights or badge. Its display name is a formatted
     * string with the app name inserted into it.
     */
    public void createChannel() {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        String channelName = context.getString(R.string.cloud_notification_channel_name, context.getString(R.string.cloud_drawer_app_name));
        NotificationChannel notificationChannel = new NotificationChannel(GENERIC_CHANNEL_ID, channelName,
                NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.setDescription(context.getString(R.string.cloud_file_notification_channel_description));
        notificationChannel.setSound(null, null);
        notificationChannel.enableVibration(false);
        notificationChannel.enableLights(false);
        notificationChannel.setShowBadge(false);
        // The legacy channel is deleted before the new one is created, so the system settings show
        // a single file channel.
        notificationManager.deleteNotificationChannel(LEGACY_GENERIC_CHANNEL_ID);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    /**
     * Builds an ongoing, low priority notification used to publish
     * background information.
     */
    public Notification buildBackgroundInfoNotification(String title, String text) {
        // Starts from the shared builder so the notification carries the channel ID and brand
        // color.
        NotificationCompat.Builder builder = getFileNotificationBuilder();

        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setBadgeIconType(Notification.BADGE_ICON_NONE);
        builder.setSmallIcon(R.drawable.cloud_ic_notification_icon);
        builder.setPriority(NotificationCompat.PRIORITY_LOW);
        builder.setOngoing(true);
        builder.setAutoCancel(false);

        return builder.build();
    }

    public NotificationCompat.Builder getFileNotificationBuilder() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                GENERIC_CHANNEL_ID);
        builder.setColor(context.getResources().getColor(R.color.cloud_brand_color));
        return builder;
    }

}
