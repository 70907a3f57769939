/*
 * Keeps two navigation flags in SharedPreferences. Each setter writes with apply(), so the disk
 * write happens in the background while later getter calls already see the new value in memory.
 */
package com.meltarix.portal.android.onlinestorage.fragment.navigation

import android.content.Context
import android.content.SharedPreferences
import javax.inject.Inject

open class NavigationStore @Inject constructor(context: Context) {

    /**
     * Returns true when nothing is stored yet, so Navigation.entryPoint picks a timeline until the
     * explorer has been visited.
     */
    open var isTimelineLastActive: Boolean
        get() = preferences.getBoolean(KEY_WAS_TIMELINE_LAST_VISITED, true)
        set(wasTimelineLastActive) {
            preferences.edit().putBoolean(KEY_WAS_TIMELINE_LAST_VISITED, wasTimelineLastActive).apply()
        }

    open var hasShowedOnboarding: Boolean
        get() = preferences.getBoolean(KEY_HAS_SHOWED_ONBOARDING, false)
        set(hasShowedOnboarding) {
            preferences.edit().putBoolean(KEY_HAS_SHOWED_ONBOARDING, hasShowedOnboarding).apply()
        }

    /**
     * Resolved on first access to a flag, not at construction.
     */
    private val preferences: SharedPreferences by lazy { preferencesOf(context) }

    companion object {
        private const val KEY_WAS_TIMELINE_LAST_VISITED = "navigationStore.wasTimelineLastActive"
        private const val KEY_HAS_SHOWED_ONBOARDING = "navigationStore.hasShowedOnboarding"
    }
}
