/*
 * Persists the advertising state in a private SharedPreferences file named by
 * ModuleSharedPrefsRegistry: the enabled flag, the counted photos, the last counted image ID, the
 * last show time and the number of shows. Each setter writes through edit().apply(). Each
 * increment reads the current value and writes back that value plus one. Missing keys fall back to
 * defaults: false for the flag, 0 for the counters and the time, and -1 for the photo ID.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.advertising;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.portal.android.onlinestorage.utils.ModuleSharedPrefsRegistry;
import javax.inject.Inject;

public class AutoBackupAdvertisingPreferences {
    private final static String MEDIA_BACKUP_ADVERTISING_PREFERENCES =
        ModuleSharedPrefsRegistry.AUTO_BACKUP_ADVERTISING_PREFERENCES.getPreferenceName();
    private static final String NUMBER_OF_PHOTOS_TAKEN = "numberOfPhotosTaken";
    /**
     * Holds the value written by setLastTimeAdvertisingNotificationShowed, in milliseconds since
     * the epoch.
     */
    private final static String LAST_TIME_PHOTO_TAKEN = "lastDatePhotoTaken";
    /**
     * Holds the advertising flag read by isAutoBackupAdvertisingEnabled. Because it defaults to
     * false, nothing is shown until someone calls the setter with true.
     */
    private final static String IS_MEDIA_BACKUP_ENABLED = "isAutoBackupEnabled";
    private final static String LAST_PHOTO_ID = "lastTakenPhotoIdInMediaStore";
    private static final String NUMBER_TIMES_NOTIFICATION_SHOWED = "numberTimesNotificationShowed";

    private final SharedPreferences preferences;

    @Inject
    AutoBackupAdvertisingPreferences(final Context context) {
        preferences = context.getSharedPreferences(MEDIA_BACKUP_ADVERTISING_PREFERENCES, Context.MODE_PRIVATE);
    }

    public boolean isAutoBackupAdvertisingEnabled() {
        return preferences.getBoolean(IS_MEDIA_BACKUP_ENABLED, false);
    }

    void setAutoBackupAdvertisingEnabled(boolean isAutoBackupAdvertisingEnabled) {
        preferences.edit().putBoolean(IS_MEDIA_BACKUP_ENABLED, isAutoBackupAdvertisingEnabled).apply();
    }

    long getNumberPhotosTaken() {
        return preferences.getLong(NUMBER_OF_PHOTOS_TAKEN, 0);
    }

    void incrementNumberOfPhotosTaken() {
        // Example: with 2 stored, this writes 3. With no key stored, the read yields 0 and this
        // writes 1.
        preferences.edit().putLong(NUMBER_OF_PHOTOS_TAKEN, getNumberPhotosTaken() + 1).apply();
    }

    void resetNumberOfPhotosTaken() {
        preferences.edit().putLong(NUMBER_OF_PHOTOS_TAKEN, 0).apply();
    }

    long getLastTimeAdvertisingNotificationShowed() {
        return preferences.getLong(LAST_TIME_PHOTO_TAKEN, 0);
    }

    void setLastTimeAdvertisingNotificationShowed(long date) {
        preferences.edit().putLong(LAST_TIME_PHOTO_TAKEN, date).apply();
    }

    public int getNumberOfTimesAdvertisingNotificationShowed() {
        return preferences.getInt(NUMBER_TIMES_NOTIFICATION_SHOWED, 0);
    }

    void incrementNumberOfTimesNotificationShowed() {
        preferences.edit().putInt(NUMBER_TIMES_NOTIFICATION_SHOWED, getNumberOfTimesAdvertisingNotificationShowed()+1).apply();
    }

    public void resetPreferences() {
        // Removes every key, so afterwards each getter returns its default, including a disabled
        // flag, zero counts and a last photo ID of -1.
        preferences.edit().clear().apply();
    }

    public long getLastPhotoId() {
        // Returns -1 when unset, so a first image with any ID of 0 or more is counted as new.
        return preferences.getLong(LAST_PHOTO_ID, -1);
    }

    public void setLastPhotoId(final long lastPhotoId) {
        preferences.edit().putLong(LAST_PHOTO_ID, lastPhotoId).apply();
    }
}
