/*
 * Keeps the Magazine module's breaking-news push state in a private SharedPreferences file:
 * whether notifications are on, the subscription type, the push account, the install id, the last
 * registration time and a pending attention message. Every setter writes through apply(), so
 * readers in the same process see the new value at once while the disk write happens later.
 * Turning notifications on or off also calls the injected HostApi to start Firebase or drop the
 * instance id. hostApi must therefore be injected before any setter runs, and the constructor does
 * that first.
 */
package com.meltarix.portal.magazine.preferences;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.lib.moduleintegrator.module.model.AttentionMessage;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.magazine.push.MagazinePushHandler;
import com.meltarix.portal.magazine.push.SubscriptionType;
import com.meltarix.portal.modules.di.MailHostApiComponentProvider;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * The Magazine preference manager.
 */
public class MagazinePreferenceManager {
    private static final String BREAKING_NEWS_ENABLED = "isBreakingNewsPushEnabled";
    private static final String BREAKING_NEWS_SUBSCRIPTION_TYPE = "breakingNewsSubscriptionType";
    private static final String PUSH_ACCOUNT_ID = "pushAccountId";
    /**
     * Shared by getLastPushKeepAliveDate and setLastPushRegisterDate, so a time written by the
     * setter is exactly what the getter reads back.
     */
    private static final String LAST_KEEP_ALIVE = "lasKeepAliveCall";
    private static final String MAGAZINE_PREFERENCES = "Magazine.Preferences";
    private static final String MAGAZINE_APP_ID = "appInstallId";
    private static final String SHARED_PREF_ATTENTION_URL = "attention_url";
    private static final String SHARE_PREF_ATTENTION_VALID_UNTIL =
            "attention_valid_until";
    private static final String SHARED_PREF_SHOW_ATTENTION_MESSAGE = "attention";

    @Inject
    HostApi hostApi;
    private final SharedPreferences sharedPreferences;

    public MagazinePreferenceManager() {
        // Fills hostApi from the host component before the preference file is opened;
        // setBreakingNewsNotificationEnabled depends on this having run.
        MailHostApiComponentProvider.getMailHostApiComponent().inject(this);
        sharedPreferences = ComponentProvider.getApplicationComponent().getApplication()
                .getSharedPreferences(MAGAZINE_PREFERENCES, Context.MODE_PRIVATE);
    }

    public boolean isBreakingNewsNotificationEnabled() {
        return sharedPreferences.getBoolean(BREAKING_NEWS_ENABLED, false);
    }

    /**
     * Set if breaking news notifications preference is enabled or not. If set to false, the
     * corresponding moduleintegration-api call to stop listening to firebase push
     * notifications is executed.
     *
     * @param enabled true if the breaking preferences is enabled, false otherwise.
     */
    public void setBreakingNewsNotificationEnabled(final boolean enabled) {
        // The flag is queued for saving before the host call, so it is stored even if the host
        // request throws.
        sharedPreferences.edit().putBoolean(BREAKING_NEWS_ENABLED, enabled).apply();

        if (!enabled) {
            hostApi.requestInstanceIdRemoval();
        } else {
            hostApi.requestFirebaseInitialization();
        }
    }

    public SubscriptionType getSubscriptionType() {
        // The type is stored as its ordinal, with -1 meaning never set, so a fresh install reads
        // NOT_SUBSCRIBED. Stored ordinals index SubscriptionType.values(), so the order of that
        // enum must stay stable.
        final int subscriptionTypeOrdinal =
                sharedPreferences.getInt(BREAKING_NEWS_SUBSCRIPTION_TYPE, -1);
        if (subscriptionTypeOrdinal != -1) {
            return SubscriptionType.values()[subscriptionTypeOrdinal];
        }
        return SubscriptionType.NOT_SUBSCRIBED;
    }

    public void setBreakingNewsSubscriptionType(final SubscriptionType subscriptionType) {
        sharedPreferences.edit().putInt(BREAKING_NEWS_SUBSCRIPTION_TYPE,
                subscriptionType.ordinal()).apply();
    }

    public long getPushUserAccountId() {
        // 0 means no account has been chosen yet; MagazinePushAccountManager treats any value of 0
        // or below that way.
        return sharedPreferences.getLong(PUSH_ACCOUNT_ID, 0);
    }

    public void setPushUserAccountId(final long accountId) {
        sharedPreferences.edit().putLong(PUSH_ACCOUNT_ID, accountId).apply();
    }

    public void resetPushUserAccountId() {
        // Writes 0 rather than removing the key; the getter returns 0 in both cases.
        sharedPreferences.edit().putLong(PUSH_ACCOUNT_ID, 0).apply();
    }

    public void setApplicationId(final String applicationId) {
        sharedPreferences.edit().putString(MAGAZINE_APP_ID, applicationId).apply();
    }

    public String getApplicationId() {
        // Empty string when never set; MagazinePushHandler uses that to create an id only once.
        return sharedPreferences.getString(MAGAZINE_APP_ID, "");
    }

    public long getLastPushKeepAliveDate() {
        return sharedPreferences.getLong(LAST_KEEP_ALIVE, 0);
    }

    public void setLastPushRegisterDate(final long time) {
        sharedPreferences.edit().putLong(LAST_KEEP_ALIVE, time).apply();
    }

    /**
     * Stores breaking news attention message.
     *
     * @param intent breaking news intent.
     */
    public void storeBreakingNewsAttentionMessage(Intent intent) {

        // Null if the intent lacks the extra; putString with null then removes the URL key instead
        // of storing a value.
        String eventUrl = intent.getStringExtra(MagazinePushHandler.MAGAZINE_PUSH_INTENT_EXTRA_URL);

        SharedPreferences.Editor editor = sharedPreferences
                .edit();
        // All three values go into one editor and one apply, so they are committed together.
        editor.putBoolean(SHARED_PREF_SHOW_ATTENTION_MESSAGE, true);
        editor.putString(SHARED_PREF_ATTENTION_URL, eventUrl);
        editor.putLong(SHARE_PREF_ATTENTION_VALID_UNTIL,
                createValidUntil());
        editor.apply();
    }

    private long createValidUntil() {
        TimeUnit hours = TimeUnit.HOURS;
        // Example: at 1,000,000 ms the result is 1,000,000 + 7,200,000 = 8,200,000, two hours
        // later.
        return System.currentTimeMillis() + hours.toMillis(2);
    }

    /**
     * Retrieves any saved attention message.
     *
     * @return attention message, or null if no message is stored.
     */
    public AttentionMessage getBreakingNewsAttentionMessage() {

        // Only the flag decides whether a message exists. The id comes from a fresh Random on
        // every call, so two reads give different ids, and a missing expiry yields 0.
        if (sharedPreferences.getBoolean(SHARED_PREF_SHOW_ATTENTION_MESSAGE, false)) {
            return new AttentionMessage(AttentionMessage.Priority.HIGH,
                    AttentionMessage.Type.NEWS_TAB, new Random().nextInt(),
                    sharedPreferences.getLong
                            (SHARE_PREF_ATTENTION_VALID_UNTIL, 0));
        }
        return null;
    }

    /**
     * Clears breaking news attention message.
     */
    public void clearBreakingNewsAttentionMessage() {

        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Removes all three keys in one apply, so the next get returns null.
        editor.remove(SHARED_PREF_SHOW_ATTENTION_MESSAGE);
        editor.remove(SHARED_PREF_ATTENTION_URL);
        editor.remove(SHARE_PREF_ATTENTION_VALID_UNTIL);
        editor.apply();
    }
}
