/*
 * IntentService that performs one poll for each incoming intent while it shows a low-priority
 * foreground notification. Its PollController is injected in the constructor, so it is in place
 * before any intent is handled.
 */
package com.meltarix.portal.poll;

import android.app.IntentService;
import android.app.Notification;
import android.content.Intent;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;

import com.meltarix.portal.injection.ComponentProvider;

import de.web.mobile.android.mail.R;

import javax.inject.Inject;

import timber.log.Timber;

public class PollIntentService extends IntentService {

    @Inject
    PollController pollController;

    public PollIntentService() {
        super("PollService");

        // Injection happens here rather than in onCreate, so pollController is set as soon as the
        // service object exists.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    protected Notification getForegroundNotification() {
        // Uses the "misc_channel" notification channel id. On Android versions with notification
        // channels, the notification appears only if that channel exists.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "misc_channel");

        builder.setContentTitle(getString(R.string.poll_service_notification_title));
        builder.setContentText(getString(R.string.poll_service_notification_text));
        builder.setBadgeIconType(NotificationCompat.BADGE_ICON_NONE);
        builder.setSmallIcon(R.drawable.ic_sync_on);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        builder.setPriority(NotificationCompat.PRIORITY_LOW);
        // Ongoing and not auto-cancelled, so the user cannot dismiss the notification while the
        // poll runs.
        builder.setOngoing(true);
        builder.setAutoCancel(false);
        builder.setLocalOnly(true);

        return builder.build();
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Promotes the service to the foreground before the poll, which can run long.
        startForeground(-1337, getForegroundNotification());
        Timber.e("Will do poll now!");

        pollController.poll();

        // Passing true also removes the notification once the poll returns.
        stopForeground(true);
    }
}
