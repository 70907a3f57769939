/*
 * Base class for intent services that must run as foreground services on Android O and later. The
 * final onHandleIntent shows a low-priority ongoing notification, then runs the subclass's
 * handleIntent. It removes the notification in a finally block, even if handleIntent throws.
 * Subclasses supply only the title and the work; they may override the notification and its ID.
 */
package com.meltarix.portal.service;

import android.app.IntentService;
import android.app.Notification;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import de.web.mobile.android.mail.R;

public abstract class ForegroundIntentService extends IntentService {

    /**
     * One fixed ID is shared by every subclass that does not override getForegroundNotificationId.
     */
    private static final int FOREGROUND_NOTIFICATION_ID = -1235;

    public ForegroundIntentService(String name) {
        super(name);
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        // Below O there is no foreground call, and the work runs as a plain background service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = getForegroundNotification();
            startForeground(getForegroundNotificationId(), notification);
        }

        try {
            handleIntent(intent);
        } finally {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Passing true also removes the notification shown above.
                stopForeground(true);
            }
        }
    }

    protected Notification getForegroundNotification() {
        // The notification is posted to the "misc_channel" channel; on O and later, Android shows
        // it only if that channel exists.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "misc_channel");

        builder.setContentTitle(getNotificationTitle());
        builder.setBadgeIconType(NotificationCompat.BADGE_ICON_NONE);
        builder.setSmallIcon(R.drawable.ic_sync_on);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        builder.setPriority(android.app.Notification.PRIORITY_LOW);
        builder.setOngoing(true);
        builder.setAutoCancel(false);
        builder.setLocalOnly(true);

        return builder.build();
    }

    protected abstract String getNotificationTitle();

    protected int getForegroundNotificationId() {
        return FOREGROUND_NOTIFICATION_ID;
    }

    protected abstract void handleIntent(Intent intent);
}
