/*
 * Stores the library's string and long values under fixed keys in one private SharedPreferences
 * file, read and written through static helpers that each look the file up by name. Missing keys
 * read as "" or 0.
 */
package de.peltezo.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value storage of the library (app identifier, participant, invitation and lock state) in its
 * own preferences file.
 */
public class DataStorage {

    private static final String PREFERENCES_NAME = "de.peltezo.lib";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void setValue(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk later, so a read right
        // after sees the new value.
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * @return the stored value, or "" if none is stored
     */
    public static String getStringValue(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static void setLongValue(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    /**
     * @return the stored value, or 0 if none is stored
     */
    public static long getLongValue(Context context, String key) {
        // 0 for a missing key, so a "lockedUntil" never received counts as not locked.
        return getPreferences(context).getLong(key, 0L);
    }

    public static void clearData(Context context) {
        // Removes every key, including the stored participant and app identifiers, not only the
        // invitation state.
        getPreferences(context).edit().clear().apply();
    }
}
