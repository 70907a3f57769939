/*
 * Creates, checks and removes Android notification channels and channel groups. It keeps one mail
 * channel in its own group per account, plus a breaking-news channel and a low-importance
 * miscellaneous channel. Channel work runs only on Android O and later, and group blocking is
 * checked only from Android Q. The one-time migration in
 * cleanWrongNotificationChannelsAndGroupsIfNecessary deletes the channels and groups that used the
 * account UUID as their ID and returns their old settings keyed by UUID.
 * initAllNotificationChannels should receive that map, so each account's new channel keeps the
 * user's earlier sound, light and vibration choices.
 */
package com.meltarix.portal.notifications;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.injection.ComponentProvider;

import javax.inject.Inject;

import dagger.Reusable;

import de.web.mobile.android.mail.R;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

@Reusable
public class NotificationChannelManager {

    public static final String MISC_NOTIFICATION_CHANNEL_ID = "misc_channel";
    public static final String NEWS_NOTIFICATION_CHANNEL_ID = "breaking_news_channel";
    /**
     * Name of a separate private SharedPreferences file that holds only the migration flag.
     */
    public static final String NOTIFICATION_CHANNELS_FIXED_PREFERENCES = "NOTIFICATION_CHANNELS_FIXED";
    /**
     * Key of the migration flag. Once it is true, the channel migration does not run again.
     */
    public static final String CHANNELS_RECREATED = "FIXED";

    @Inject
    Context context;
    @Inject
    Preferences preferences;

    /**
     * Fetched once in the constructor and used by every channel operation afterwards.
     */
    private NotificationManager notificationManager;

    @Inject
    public NotificationChannelManager() {
        // The component fills context and preferences here, so the system service can be fetched
        // on the next line. Injecting the fields only after construction would leave context null
        // at that point.
        ComponentProvider.getApplicationComponent().inject(this);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Sets up the channel for a single account with no earlier settings to carry over. The shared
     * news and misc channels are registered again as well.
     */
    public void initNotificationChannel(Account account) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createMailNotificationChannel(account, null);
            createBreakingNewsNotificationChannel();
            createDefaultNotificationChannel();
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createDefaultNotificationChannel() {
        NotificationChannel notificationChannel =
                new NotificationChannel(MISC_NOTIFICATION_CHANNEL_ID,
                        context.getString(R.string.default_notification_channel_name),
                        NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.setDescription(context.getString(R.string.default_notification_channel_description));
        // Built with default importance, then lowered to minimum before registering, so the misc
        // channel stays silent and shows no badge.
        notificationChannel.setImportance(NotificationManager.IMPORTANCE_MIN);
        notificationChannel.enableVibration(false);
        notificationChannel.enableLights(false);
        notificationChannel.setShowBadge(false);

        // When a channel ID already exists, Android keeps the settings the user has changed, so
        // these values mostly matter the first time the channel is created.
        notificationManager.createNotificationChannel(notificationChannel);
    }

    public void initAllNotificationChannels(Map<String, NotificationChannel> oldNotificationChannelsMap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Timber.v("initAllNotificationChannels");
            for (Account account : preferences.getAccounts()) {
                // Accounts missing from the map get null and fall back to the settings stored on
                // the account.
                createMailNotificationChannel(account, oldNotificationChannelsMap.get(account.getUuid()));
            }
            createBreakingNewsNotificationChannel();
            createDefaultNotificationChannel();
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createBreakingNewsNotificationChannel() {
        NotificationChannel notificationChannel =
                new NotificationChannel(NEWS_NOTIFICATION_CHANNEL_ID,
                        context.getString(R.string.breaking_news_notification_channel_name),
                        NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.setDescription(context.getString(R.string.breaking_news_notification_channel_descrption));
        // Unlike the misc channel, this one is registered with high importance, vibration, lights
        // and a badge.
        notificationChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.enableVibration(true);
        notificationChannel.enableLights(true);
        notificationChannel.setShowBadge(true);

        notificationManager.createNotificationChannel(notificationChannel);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createMailNotificationChannel(Account account, NotificationChannel oldNotificationChannel) {
        Timber.d("createMailNotificationChannel %s with old settings %s", account, oldNotificationChannel);
        NotificationSetting notificationSetting = account.getNotificationSetting();
        // The group is named after the account's login name, so each account's channel is listed
        // under that name in the system settings.
        NotificationChannelGroup channelGroup = new NotificationChannelGroup(account.getNotificationChannelGroupId(),
                account.getLoginName());

        NotificationChannel notificationChannel =
                new NotificationChannel(account.getNotificationChannelId(),
                        context.getString(R.string.mail_notification_channel_name),
                        NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.setDescription(context.getString(R.string.mail_notification_channel_description));
        notificationChannel.setGroup(channelGroup.getId());

        if (oldNotificationChannel != null) {
            //Take over the existing settings of the old channel
            //Vibration patterns, etc.
            notificationChannel.setSound(oldNotificationChannel.getSound(), oldNotificationChannel.getAudioAttributes());
            notificationChannel.enableLights(oldNotificationChannel.shouldShowLights());
            notificationChannel.setLightColor(oldNotificationChannel.getLightColor());
            notificationChannel.setVibrationPattern(oldNotificationChannel.getVibrationPattern());
            notificationChannel.enableVibration(oldNotificationChannel.shouldVibrate());
            notificationChannel.setShowBadge(oldNotificationChannel.canShowBadge());
            notificationChannel.setBypassDnd(oldNotificationChannel.canBypassDnd());
            // Importance is copied last, replacing the default given to the constructor.
            notificationChannel.setImportance(oldNotificationChannel.getImportance());
        } else {

            // Without an old channel, the sound, LED color and vibration come from the account's
            // NotificationSetting, and lights are enabled whatever the LED flag says.
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            notificationChannel.setSound(Uri.parse(notificationSetting.getRingtone()),
                    audioAttributes);
            notificationChannel.setGroup(channelGroup.getId());
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(notificationSetting.getLedColor());
            notificationChannel.setVibrationPattern(notificationSetting.getVibration());
            notificationChannel.enableVibration(notificationSetting.shouldVibrate());
        }

        // The group is registered before the channel because the channel refers to it by ID.
        notificationManager.createNotificationChannelGroup(channelGroup);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    @TargetApi(Build.VERSION_CODES.O)
    public boolean isNotificationChannelEnabled(String channelId) {
        // Empty or null IDs, unknown channels and channels the user set to importance NONE all
        // count as disabled.
        if (!TextUtils.isEmpty(channelId)) {
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel(channelId);
            return notificationChannel != null && notificationChannel.getImportance() != NotificationManager.IMPORTANCE_NONE;
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.Q)
    private boolean isNotificationChannelGroupEnabled(String channelId) {
        if (!TextUtils.isEmpty(channelId)) {
            NotificationChannelGroup notificationChannel = notificationManager.getNotificationChannelGroup(channelId);
            return notificationChannel != null && !notificationChannel.isBlocked();
        }
        return false;
    }

    public boolean isNotificationChannelGroupBlocked(String channelId) {
        // Before Android Q, groups cannot be blocked, so false is returned. From Q on, an empty ID
        // or an unknown group is also reported as blocked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return !isNotificationChannelGroupEnabled(channelId);
        }
        return false;
    }

    public void removeNotificationChannel(String notificationChannelId) {
        // Below Android O this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.deleteNotificationChannel(notificationChannelId);
        }
    }

    public void removeNotificationChannelGroup(String notificationChannelGroupId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.deleteNotificationChannelGroup(notificationChannelGroupId);
        }
    }

    public Map<String, NotificationChannel> cleanWrongNotificationChannelsAndGroupsIfNecessary() {
        Map<String, NotificationChannel> oldNotificationChannelMap = new HashMap<>();
        Timber.d("cleanWrongNotificationChannelsAndGroupsIfNecessary");
        SharedPreferences sharedPreferences = context.getSharedPreferences(NOTIFICATION_CHANNELS_FIXED_PREFERENCES, Context.MODE_PRIVATE);
        // Runs only once, and only on Android O and later. Below O the flag is never set and the
        // returned map stays empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !sharedPreferences.getBoolean(CHANNELS_RECREATED, false)) {
            Timber.w("Re-creation of channels necessary! - Deleting old channels");
            for (Account account : preferences.getAccounts()) {
                Timber.w("Delete old/wrong channel and group for %s", account);
                // The old channel is read before it is deleted, so its settings survive. If no
                // such channel exists, the map stores null for that UUID.
                oldNotificationChannelMap.put(account.getUuid(), notificationManager.getNotificationChannel(account.getUuid()));
                // Both the channel and the group whose ID is the account UUID are removed.
                notificationManager.deleteNotificationChannel(account.getUuid());
                notificationManager.deleteNotificationChannelGroup(account.getUuid());
            }

            // apply writes the flag to disk asynchronously. Later calls return an empty map, so
            // the caller must keep the map from the first run.
            sharedPreferences.edit().putBoolean(CHANNELS_RECREATED, true).apply();
        }
        return oldNotificationChannelMap;
    }
}
