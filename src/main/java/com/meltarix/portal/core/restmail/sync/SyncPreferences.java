/*
 * Reads the mail sync's debug overrides from a private SharedPreferences file: an on/off switch, a
 * page size and a maximum sync point. Each getter reads storage on every call. The two number
 * getters never check the switch, so callers must ask isDebugOverrideEnabled before using them.
 */
package com.meltarix.portal.core.restmail.sync;

import android.content.Context;
import android.content.SharedPreferences;
import javax.inject.Inject;

/**
 * The mail sync's debug overrides of page size and maximum sync point, as the debug drawer's mail
 * sync module stores them.
 */
public class SyncPreferences {

    private static final String PREFS_NAME = "debug.targeting";
    private static final String PREF_ENABLED = "mail_sync_debug_override";
    private static final String PREF_MAX_SYNC_POINT = "mail_sync_debug_max_sync_point";
    private static final String PREF_PAGE_SIZE = "mail_sync_debug_page_size";
    /**
     * Used when a key was never written: with nothing stored, the page size reads 10 and the sync
     * point reads 100.
     */
    private static final int DEFAULT_MAX_SYNC_POINT = 100;
    private static final int DEFAULT_PAGE_SIZE = 10;

    private final SharedPreferences preferences;

    @Inject
    public SyncPreferences(Context context) {
        // MODE_PRIVATE keeps the file to this app; whatever writes these keys has to use the same
        // file name.
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean isDebugOverrideEnabled() {
        return preferences.getBoolean(PREF_ENABLED, false);
    }

    public int getDebugPageSize() {
        return preferences.getInt(PREF_PAGE_SIZE, DEFAULT_PAGE_SIZE);
    }

    public int getDebugSyncPoint() {
        return preferences.getInt(PREF_MAX_SYNC_POINT, DEFAULT_MAX_SYNC_POINT);
    }
}
