/*
 * Reads the three quiet time values once, when constructed, and keeps them in fields that the
 * setters change only in memory. save writes all three back together. Until save runs, other
 * readers of the same preferences still see the old values.
 */
package com.meltarix.portal.notifications;

import android.content.SharedPreferences;

import com.meltarix.portal.account.Preferences;

/**
 * The quiet time setting (no sound, vibration or light for new mail between two times of day,
 * "HH:mm"), read from and saved to the app's default shared preferences.
 */
public class QuietTimeManager {

    private static final String KEY_ENABLED = "quietTimeEnabled";
    private static final String KEY_STARTS = "quietTimeStarts";
    private static final String KEY_ENDS = "quietTimeEnds";
    private static final String DEFAULT_STARTS = "21:00";
    /**
     * Read as minutes of the day, the defaults are 1260 and 420, a window that runs over midnight.
     */
    private static final String DEFAULT_ENDS = "7:00";

    private final SharedPreferences sharedPreferences;
    private final Preferences preferences;

    private boolean quietTimeEnabled;
    private String quietTimeStarts;
    private String quietTimeEnds;

    public QuietTimeManager(SharedPreferences sharedPreferences, Preferences preferences) {
        this.sharedPreferences = sharedPreferences;
        this.preferences = preferences;
        // Missing keys give a disabled quiet time from 21:00 to 7:00.
        quietTimeEnabled = sharedPreferences.getBoolean(KEY_ENABLED, false);
        quietTimeStarts = sharedPreferences.getString(KEY_STARTS, DEFAULT_STARTS);
        quietTimeEnds = sharedPreferences.getString(KEY_ENDS, DEFAULT_ENDS);
    }

    public boolean getQuietTimeEnabled() {
        return quietTimeEnabled;
    }

    public void setQuietTimeEnabled(boolean quietTimeEnabled) {
        this.quietTimeEnabled = quietTimeEnabled;
    }

    public String getQuietTimeStarts() {
        return quietTimeStarts;
    }

    public void setQuietTimeStarts(String quietTimeStarts) {
        this.quietTimeStarts = quietTimeStarts;
    }

    public String getQuietTimeEnds() {
        return quietTimeEnds;
    }

    public void setQuietTimeEnds(String quietTimeEnds) {
        this.quietTimeEnds = quietTimeEnds;
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so
     * save returns without waiting for the write.
     */
    public void save() {
        sharedPreferences.edit()
                .putBoolean(KEY_ENABLED, quietTimeEnabled)
                .putString(KEY_STARTS, quietTimeStarts)
                .putString(KEY_ENDS, quietTimeEnds)
                .apply();
    }
}
