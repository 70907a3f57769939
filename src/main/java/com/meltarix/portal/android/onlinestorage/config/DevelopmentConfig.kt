/*
 * A single flag in the shared app settings file, opened lazily on first access; a missing key
 * reads false, and writes use apply, so the value shows at once and is saved later.
 */
package com.meltarix.portal.android.onlinestorage.config

import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import javax.inject.Inject

/**
 * Whether the user has unlocked the development settings; off until turned on.
 */
class DevelopmentConfig @Inject constructor(context: Context) {

    private val preferences: SharedPreferences by lazy { context.getSharedPreferences(AppSettingsPreferences.APPLICATION_PREFERENCES, MODE_PRIVATE) }

    var isDevelopmentModeOn: Boolean
        get() = preferences.getBoolean(KEY_DEVELOPMENT_MODE, false)
        set(value) = preferences.edit().putBoolean(KEY_DEVELOPMENT_MODE, value).apply()

    companion object {
        private const val KEY_DEVELOPMENT_MODE = "development.isDevelopmentModeOn"
    }
}
