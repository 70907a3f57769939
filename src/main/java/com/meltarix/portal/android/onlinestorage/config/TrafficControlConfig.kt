/*
 * Holds two backoff ceilings in seconds, soft and hard. Each is stored under its own key in the
 * preferences from trafficControlPreferences. When nothing is stored, the getters return 8 and 16.
 * The setters persist values through apply, so a read right after a write returns the new value.
 */
package com.meltarix.portal.android.onlinestorage.config

import android.content.Context
import android.content.SharedPreferences
import javax.inject.Inject

class TrafficControlConfig @Inject constructor(context: Context) {

    private val preferences: SharedPreferences by lazy {
        trafficControlPreferences(context)
    }

    companion object {
        private const val SETTING_MAXIMUM_SOFT_BACKOFF_TIME = "traffic.control.max.soft.backoff.time.seconds"
        private const val SETTING_MAXIMUM_HARD_BACKOFF_TIME = "traffic.control.max.hard.backoff.time.seconds"

        /**
         * These are public, so callers can compare a stored value against the built-in default.
         */
        const val CONFIG_DEFAULT_MAXIMUM_SOFT_BACKOFF_TIME = 8  // seconds
        const val CONFIG_DEFAULT_MAXIMUM_HARD_BACKOFF_TIME = 16 // seconds

    }

    /**
     * The setter stores any Int as given. It does not check the value against
     * maximumHardBackoffTime. For example, a soft value of 20 is kept while hard stays at 16.
     */
    var maximumSoftBackoffTime: Int
        get() {
            return preferences.getInt(SETTING_MAXIMUM_SOFT_BACKOFF_TIME, CONFIG_DEFAULT_MAXIMUM_SOFT_BACKOFF_TIME)
        }
        set(backoffTime) {
            preferences.edit().putInt(SETTING_MAXIMUM_SOFT_BACKOFF_TIME, backoffTime).apply()
        }

    var maximumHardBackoffTime: Int
        get() {
            return preferences.getInt(SETTING_MAXIMUM_HARD_BACKOFF_TIME, CONFIG_DEFAULT_MAXIMUM_HARD_BACKOFF_TIME)
        }
        set(backoffTime) {
            preferences.edit().putInt(SETTING_MAXIMUM_HARD_BACKOFF_TIME, backoffTime).apply()
        }
}
