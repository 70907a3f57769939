/*
 * Persists auto-upload settings in a private SharedPreferences file whose name comes from the
 * module registry. Each setting is a typed property that reads with a default and writes through
 * one shared editor. Writes use apply, so they are saved asynchronously. listenForChanges lets
 * other components react to any write to this file.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup

import android.content.Context
import android.content.SharedPreferences

import com.meltarix.portal.android.onlinestorage.utils.ModuleSharedPrefsRegistry
import javax.inject.Inject

class AutoUploadStore @Inject constructor(context: Context) {

    /**
     * Both are lazy, so the file is not opened until first use; the editor is created once and
     * reused by every setter and by clear.
     */
    private val preferences: SharedPreferences by lazy { context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE) }
    private val preferencesEditor: SharedPreferences.Editor by lazy { preferences.edit() }

    /**
     * Changes are reported for any key in this file, including keys that no property here writes,
     * such as PREF_AUTO_UPLOAD_ENABLED.
     */
    fun listenForChanges(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        preferences.registerOnSharedPreferenceChangeListener(listener)
    }

    var isUsePhotoCellular: Boolean
        get() = preferences.getBoolean(PREF_AUTO_UPLOAD_PHOTO_CELLULAR, false)
        set(enabled) {
            preferencesEditor.putBoolean(PREF_AUTO_UPLOAD_PHOTO_CELLULAR, enabled).apply()
        }

    var isUseVideoCellular: Boolean
        get() = preferences.getBoolean(PREF_AUTO_UPLOAD_VIDEO_CELLULAR, false)
        set(enabled) {
            preferencesEditor.putBoolean(PREF_AUTO_UPLOAD_VIDEO_CELLULAR, enabled).apply()
        }

    var isUploadWhileChargingOnly: Boolean
        get() = preferences.getBoolean(PREF_AUTO_UPLOAD_CONDITION_CHARGING, false)
        set(enabled) {
            preferencesEditor.putBoolean(PREF_AUTO_UPLOAD_CONDITION_CHARGING, enabled).apply()
        }

    var isUploadWhileRoaming: Boolean
        get() = preferences.getBoolean(PREF_AUTO_UPLOAD_CONDITION_ROAMING, false)
        set(enabled) {
            preferencesEditor.putBoolean(PREF_AUTO_UPLOAD_CONDITION_ROAMING, enabled).apply()
        }

    /**
     * Reads as NOT_PAUSED (-1) when no pause has been stored.
     */
    var pausedUntil: Long
        get() = preferences.getLong(PREF_AUTO_UPLOAD_PAUSED_UNTIL, NOT_PAUSED)
        set(pausedUntil) {
            preferencesEditor.putLong(PREF_AUTO_UPLOAD_PAUSED_UNTIL, pausedUntil).apply()
        }

    /**
     * Removes every key in this file, so all properties fall back to their defaults (false, or
     * NOT_PAUSED).
     */
    fun clear() {
        preferencesEditor.clear().apply()
    }

    companion object {
        const val NOT_PAUSED: Long = -1
        private const val PREF_PREFIX = "autoupload_"
        val PREFS_NAME = ModuleSharedPrefsRegistry.AUTOUPLOAD_STORE.preferenceName
        /**
         * No property in this class reads or writes this key; AutoUploadUiState watches it for
         * change events.
         */
        const val PREF_AUTO_UPLOAD_ENABLED = PREF_PREFIX + "enabled"
        /**
         * Expands to "autoupload_account_account".
         */
        const val PREF_AUTO_UPLOAD_SELECTED_ACCOUNT = PREF_PREFIX + "account" + "_account"
        const val PREF_AUTO_UPLOAD_PHOTO_CELLULAR = PREF_PREFIX + "photo_cellular"
        const val PREF_AUTO_UPLOAD_VIDEO_CELLULAR = PREF_PREFIX + "video_cellular"
        const val PREF_AUTO_UPLOAD_CONDITION_CHARGING = PREF_PREFIX + "condition_charging"
        const val PREF_AUTO_UPLOAD_CONDITION_ROAMING = PREF_PREFIX + "condition_roaming"
        const val PREF_AUTO_UPLOAD_PAUSED_UNTIL = PREF_PREFIX + "paused_until"
    }
}
