/*
 * Persists whether onboarding has been shown, as a boolean under a prefixed key in a shared
 * preferences file named by ModuleSharedPrefsRegistry. Reads go straight to the preferences.
 * Writes and clear go through one editor that is created lazily and then reused.
 */
package com.meltarix.portal.android.onlinestorage.advertising.onboarding

import android.content.Context
import android.content.SharedPreferences

import com.meltarix.portal.android.onlinestorage.utils.ModuleSharedPrefsRegistry
import javax.inject.Inject

class OnboardingStore @Inject constructor(context: Context) {

    private val preferences: SharedPreferences by lazy { context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE) }
    private val preferencesEditor by lazy { preferences.edit() }

    fun isOnboardingDisplayed(): Boolean {
        return preferences.getBoolean(PrefKeys.ONBOARDING_DISPLAYED.value, false)
    }

    fun setOnboardingDisplayed(isDisplayed: Boolean) {
        preferencesEditor.putBoolean(PrefKeys.ONBOARDING_DISPLAYED.value, isDisplayed).apply()
    }

    fun clear() {
        with(preferencesEditor) {
            // Removes every key in PrefKeys, so a key added to the enum is also cleared without
            // changes here.
            PrefKeys.values().forEach { key -> remove(key.value) }
            apply()
        }
    }

    companion object {
        private const val PREF_PREFIX = "onboarding."
        val PREFS_NAME = ModuleSharedPrefsRegistry.APP_SETTINGS_PREFERENCES.preferenceName
    }

    private enum class PrefKeys(val value: String) {
        ONBOARDING_DISPLAYED("${PREF_PREFIX}displayed")
    }
}
