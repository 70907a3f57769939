/*
 * Wraps one private SharedPreferences file, opened once in the constructor, with typed reads and
 * writes by key.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the module's local settings (e.g. the PIN protection) in a private preferences
 * file.
 */
public class FileLoadSaveManager {

    private static final String FILE_NAME = "onlinestorage_local_settings";

    private final SharedPreferences preferences;

    public FileLoadSaveManager(Context context) {
        // MODE_PRIVATE limits access to the file to this app.
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public String readString(String key, String defaultValue) {
        // The default comes back when the key was never written.
        return preferences.getString(key, defaultValue);
    }

    public boolean readBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void writeSetting(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public void writeSetting(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
