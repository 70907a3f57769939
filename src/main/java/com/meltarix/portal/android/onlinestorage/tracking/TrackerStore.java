/*
 * Wraps a SharedPreferences instance with typed getters and setters for three keys. Two of them
 * are flags that only ever turn true, because no method writes false. The third is a long
 * timestamp. A key that was never written reads as its default, so a fresh store reports nothing
 * sent and no timestamp.
 */
package com.meltarix.portal.android.onlinestorage.tracking;

import android.content.SharedPreferences;

/**
 * Remembers which one-time tracking pixels were sent and when auto upload was switched on.
 */
public class TrackerStore {

    /**
     * These strings are the stored identities of the values, so renaming one makes existing data
     * read as its default again.
     */
    private static final String KEY_INITIAL_AUTO_UPLOAD_PIXEL_SENT = "tracker_initial_auto_upload_pixel_sent";
    private static final String KEY_INITIAL_AUTO_UPLOAD_DURATION_PIXEL_SENT = "tracker_initial_auto_upload_duration_pixel_sent";
    private static final String KEY_AUTO_UPLOAD_ENABLED_TIMESTAMP = "tracker_auto_upload_enabled_timestamp";

    private final SharedPreferences preferences;

    public TrackerStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public boolean isInitialAutoUploadPixelSent() {
        return preferences.getBoolean(KEY_INITIAL_AUTO_UPLOAD_PIXEL_SENT, false);
    }

    public void setInitialAutoUploadPixelSent() {
        // apply() updates the in-memory preferences at once and writes to disk asynchronously, so
        // getters see true immediately.
        preferences.edit().putBoolean(KEY_INITIAL_AUTO_UPLOAD_PIXEL_SENT, true).apply();
    }

    public boolean isInitialAutoUploadDurationPixelSent() {
        return preferences.getBoolean(KEY_INITIAL_AUTO_UPLOAD_DURATION_PIXEL_SENT, false);
    }

    public void setInitialAutoUploadDurationPixelSent() {
        preferences.edit().putBoolean(KEY_INITIAL_AUTO_UPLOAD_DURATION_PIXEL_SENT, true).apply();
    }

    /**
     * @return when auto upload was switched on (millis), or -1 when that is not known.
     */
    public long getAutoUploadEnabledTimestamp() {
        return preferences.getLong(KEY_AUTO_UPLOAD_ENABLED_TIMESTAMP, -1);
    }

    public void setAutoUploadEnabledTimestamp(long timestamp) {
        preferences.edit().putLong(KEY_AUTO_UPLOAD_ENABLED_TIMESTAMP, timestamp).apply();
    }
}
