/*
 * Stores the crash tracker type and report URL in the shared app settings file; the type is turned
 * into a CrashTrackingType on every read.
 */
package com.meltarix.portal.android.onlinestorage.config

import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import javax.inject.Inject

/**
 * The crash tracker the server chose and the URL it reports to.
 */
class CrashTrackingConfig @Inject constructor(context: Context) {

    private val preferences: SharedPreferences by lazy { context.getSharedPreferences(AppSettingsPreferences.APPLICATION_PREFERENCES, MODE_PRIVATE) }

    /** Unknown or missing types read as [CrashTrackingType.SENTRY] (see [CrashTrackingType.fromString]). */
    val crashTrackingType: CrashTrackingType
        get() = CrashTrackingType.fromString(preferences.getString(KEY_TYPE, null))

    val serverUrl: String?
        get() = preferences.getString(KEY_SERVER_URL, null)

    /**
     * Both values go in one edit so they change together; a null value removes its key, so a null
     * type reads back as the default type.
     */
    fun setCrashTracker(type: String?, serverUrl: String?) {
        preferences.edit()
                .putString(KEY_TYPE, type)
                .putString(KEY_SERVER_URL, serverUrl)
                .apply()
    }

    companion object {
        private const val KEY_TYPE = "crashtracking.type"
        private const val KEY_SERVER_URL = "crashtracking.serverUrl"
    }
}
