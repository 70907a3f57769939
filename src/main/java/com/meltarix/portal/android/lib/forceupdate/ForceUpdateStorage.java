/*
 * Persists, in one private SharedPreferences file, the limits ForceUpdateController loaded, the
 * time of the last successful load and the time of the last reminder. Getters return 0 (or null
 * for the URL) when nothing is stored. The controller reads that as never checked, never reminded
 * and no limit.
 */
package com.meltarix.portal.android.lib.forceupdate;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last loaded force update configuration and when it was loaded and last shown.
 */
public class ForceUpdateStorage {

    private static final String PREFERENCES = "ForceUpdateLibTools.Storage";
    private static final String LAST_CHECK = "lastCheck";
    private static final String LAST_REMINDER = "lastReminder";
    private static final String MIN_VERSION = "minVersionCode";
    private static final String RECOMMENDED_VERSION = "recommendedVersionCode";
    private static final String UPDATE_URL = "updateUrl";

    private final SharedPreferences preferences;

    public ForceUpdateStorage(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Also removes both times, so the next check loads again and may remind at once.
     */
    public void clearStorage() {
        preferences.edit().clear().apply();
    }

    long getLastCheck() {
        return preferences.getLong(LAST_CHECK, 0L);
    }

    long getLastReminder() {
        return preferences.getLong(LAST_REMINDER, 0L);
    }

    /**
     * apply writes to disk in the background, but later reads from the same preferences see the
     * new value at once.
     */
    void setLastReminder(long time) {
        preferences.edit().putLong(LAST_REMINDER, time).apply();
    }

    long getMinVersionCode() {
        return preferences.getLong(MIN_VERSION, 0L);
    }

    long getRecommendedVersionCode() {
        return preferences.getLong(RECOMMENDED_VERSION, 0L);
    }

    String getUpdateUrl() {
        return preferences.getString(UPDATE_URL, null);
    }

    /**
     * All four values go in one edit, so new limits and their check time are applied together;
     * putString with null removes the URL key.
     */
    void storeConfig(long time, long minVersionCode, long recommendedVersionCode, String updateUrl) {
        preferences.edit()
                .putLong(LAST_CHECK, time)
                .putLong(MIN_VERSION, minVersionCode)
                .putLong(RECOMMENDED_VERSION, recommendedVersionCode)
                .putString(UPDATE_URL, updateUrl)
                .apply();
    }
}
