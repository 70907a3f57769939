/*
 * Holds the experimental timeline flag in the shared app settings file, opened on first access; a
 * missing key reads false and writes are applied asynchronously.
 */
package com.meltarix.portal.android.onlinestorage.config

import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import javax.inject.Inject

/**
 * Experimental features switched on by the server or the debug menu; all off until set.
 */
class ExperimentalFeaturesConfig @Inject constructor(context: Context) {

    private val preferences: SharedPreferences by lazy { context.getSharedPreferences(AppSettingsPreferences.APPLICATION_PREFERENCES, MODE_PRIVATE) }

    var isExperimentalTimelineEnabled: Boolean
        get() = preferences.getBoolean(KEY_EXPERIMENTAL_TIMELINE, false)
        set(value) = preferences.edit().putBoolean(KEY_EXPERIMENTAL_TIMELINE, value).apply()

    companion object {
        private const val KEY_EXPERIMENTAL_TIMELINE = "experimental.timelineEnabled"
    }
}
