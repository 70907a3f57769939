/*
 * Assembles NotificationCompat builders for mail notifications from an account's
 * NotificationSetting. buildBaseNotification picks between two builders: a fully configured one
 * with sound, vibration and LED for a first notification or an update, or a plain default one
 * otherwise. It then applies the shared icon, color, priority, category and unread count.
 * configureNotificationBuilder adds a quiet-time check before Android O, and initBuilder applies
 * the alerts unless quiet time suppresses them. Every builder comes from getDefaultBuilder on the
 * application context. generateNotificationId separates notification IDs per account.
 */
package com.meltarix.portal.notifications;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.Time;

import androidx.core.app.NotificationCompat;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.injection.ComponentProvider;

import javax.inject.Inject;

import dagger.Reusable;

import de.web.mobile.android.mail.R;

@Reusable
public class BaseNotificationBuilder {

    @Inject
    public BaseNotificationBuilder() { }

    /**
     * Each alert is passed on only when its setting is switched on; a null tells initBuilder to
     * skip that alert. For example, ringing off and vibration on gives a null ringtone and the
     * stored pattern, so only vibration is set.
     */
    public NotificationCompat.Builder buildBaseNotification(Context context, Account account, int unreadCount, boolean firstNotificationOrUpdate) {
        NotificationSetting notificationSetting = account.getNotificationSetting();

        NotificationCompat.Builder notification;
        if (firstNotificationOrUpdate) {
            String ringtone = null;
            if (notificationSetting.shouldRing()) {
                ringtone = notificationSetting.getRingtone();
            }
            long[] vibrationPattern = null;
            if (notificationSetting.shouldVibrate()) {
                vibrationPattern = notificationSetting.getVibration();
            }
            Integer ledColor = null;
            if (notificationSetting.isLed()) {
                ledColor = notificationSetting.getLedColor();
            }
            notification = configureNotificationBuilder(ringtone, vibrationPattern, ledColor, true, account.getNotificationChannelId(), context);
        } else {
            // Otherwise the builder carries no sound, vibration or lights, so the notification is
            // shown without alerting again.
            notification = getDefaultBuilder(account.getNotificationChannelId());
        }

        notification.setSmallIcon(R.drawable.ic_notification_single);
        // The accent color is taken from the LED color whether or not the LED is enabled.
        notification.setColor(notificationSetting.getLedColor());
        // The launcher icon is decoded into a new bitmap on every call.
        notification.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        notification.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        notification.setCategory(NotificationCompat.CATEGORY_EMAIL);

        // A count of 1 or less shows no number; with 3 unread, the number is set to 3.
        if(unreadCount > 1){
            notification.setNumber(unreadCount);
        }
        return notification;
    }

    public NotificationCompat.Builder configureNotificationBuilder(String ring, long[] vibratePattern,
                                                                   Integer pLedColor, boolean firstNotificationOrUpdate,
                                                                   String channelId, Context context) {
        boolean quietTimeEnabled = false;
        // Below Android O the app enforces quiet time itself. From O on, quietTimeEnabled stays
        // false and alerting is governed by the channel's settings.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            QuietTimeManager quietTimeManager = new QuietTimeManager(PreferenceManager.getDefaultSharedPreferences(context),
                    ComponentProvider.getApplicationComponent().getPreferences());
            Time now = new Time();
            now.setToNow();
            QuietTime checkQuietTime = new QuietTime(quietTimeManager.getQuietTimeStarts(), quietTimeManager.getQuietTimeEnds());
            // Quiet time applies only when it is switched on and the current time falls inside the
            // start-to-end window that QuietTime checks.
            quietTimeEnabled = quietTimeManager.getQuietTimeEnabled() && checkQuietTime.isActive(now);
        }
        return initBuilder(ring, vibratePattern, pLedColor, firstNotificationOrUpdate, channelId, quietTimeEnabled);
    }

    NotificationCompat.Builder initBuilder(String ring, long[] vibratePattern, Integer pLedColor,
                                           boolean firstNotificationOrUpdate, String channelId, boolean quietTimeEnabled) {
        NotificationCompat.Builder openNotificationBuilder = getDefaultBuilder(channelId);
        // During quiet time the builder is returned bare, with no sound, vibration or lights, even
        // on a first notification.
        if (quietTimeEnabled) {
            return openNotificationBuilder;
        }
        if (firstNotificationOrUpdate) {
            if (!TextUtils.isEmpty(ring)) {
                openNotificationBuilder.setSound(Uri.parse(ring));
            }
            // With no pattern given, {0} is used. That is a zero delay followed by no vibration
            // segment, so the device does not vibrate.
            long[] pattern = {0};
            if (vibratePattern != null) {
                pattern = vibratePattern;
            }
            openNotificationBuilder.setVibrate(pattern);
        }
        if (pLedColor != null) {
            // Lights blink on for 500 ms and off for 2000 ms. They are applied even when
            // firstNotificationOrUpdate is false, but not during quiet time.
            openNotificationBuilder.setLights(pLedColor, 500, 2000);
        }
        return openNotificationBuilder;
    }

    NotificationCompat.Builder getDefaultBuilder(String channelId) {
        // Uses the application context from the component, not the Context that callers pass in.
        Context applicationContext = ComponentProvider.getApplicationComponent().getApplicationContext();
        return new NotificationCompat.Builder(applicationContext, channelId);
    }

    public int generateNotificationId(Account account, int baseNotificationId) {
        // Each account shifts IDs by 10000, so account 2 with base 5 gives 20005. IDs stay
        // distinct across accounts only while base IDs lie between 0 and 9999.
        int accountOffset = account.getAccountNumber() * 10000;
        return baseNotificationId + accountOffset;
    }


}
