/*
 * Persists the hint's remaining view count and last display time in the shared app settings
 * preferences, under prefixed keys that keep them apart from other settings. When absent, the
 * values default to three views and a timestamp of 0. clear removes both keys so that those
 * defaults return.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.searchspotlight

import javax.inject.Inject

import android.content.Context
import android.content.SharedPreferences

import com.meltarix.portal.android.onlinestorage.utils.ModuleSharedPrefsRegistry

/**
 * A simple key-value store for timeline search spotlight specific things.
 */
class TimelineSearchSpotlightStore @Inject constructor(context: Context) {

    private val preferences: SharedPreferences by lazy {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }
    /**
     * One editor is reused by every setter and by clear. Each apply writes to memory at once and
     * to disk in the background.
     */
    private val preferencesEditor by lazy { preferences.edit() }

    var remainingViewsCount: Int
        get() = preferences.getInt(PrefKeys.SPOTLIGHT_REMAINING_VIEWS.value, 3)
        set(viewsCount) {
            preferencesEditor
                .putInt(PrefKeys.SPOTLIGHT_REMAINING_VIEWS.value, viewsCount)
                .apply()
        }

    var lastTimeSpotlightDisplayed: Long
        get() = preferences.getLong(PrefKeys.SPOTLIGHT_DISPLAYED.value, 0)
        set(timestamp) {
            preferencesEditor
                .putLong(PrefKeys.SPOTLIGHT_DISPLAYED.value, timestamp)
                .apply()
        }

    fun clear() {
        with(preferencesEditor) {
            // Iterating over the enum covers every key without listing them again.
            for (key in PrefKeys.values()) {
                remove(key.value)
            }
            apply()
        }
    }

    companion object {

        private const val PREF_PREFIX = "timeline.search.spotlight."
        internal val PREFS_NAME = ModuleSharedPrefsRegistry.APP_SETTINGS_PREFERENCES.preferenceName
    }

    private enum class PrefKeys(val value: String) {

        SPOTLIGHT_DISPLAYED(PREF_PREFIX + "displayed"),
        SPOTLIGHT_REMAINING_VIEWS(PREF_PREFIX + "remaining.views")
    }
}
