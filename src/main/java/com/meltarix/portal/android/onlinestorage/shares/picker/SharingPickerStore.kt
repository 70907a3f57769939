/*
 * Saves and restores a list of AppId values under one key in the app-settings shared preferences.
 * On save, the entries' string forms are joined with a semicolon into a single string. On read,
 * that string is split back apart, and each entry is divided at its first slash into the two AppId
 * fields.
 */
package com.meltarix.portal.android.onlinestorage.shares.picker

import android.content.Context
import android.content.SharedPreferences
import com.meltarix.portal.android.onlinestorage.utils.ModuleSharedPrefsRegistry
import javax.inject.Inject

class SharingPickerStore @Inject constructor(context: Context) {
    /**
     * The preferences file is opened only on first use.
     */
    private val preferences by lazy {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }
    /**
     * One editor is created on first save and reused by every later save; apply writes in the
     * background.
     */
    private val preferencesEditor by lazy {
        preferences.edit()
    }

    /**
     * Each entry is "package/activity"; an entry without the separator gives two empty parts. With
     * nothing stored, an empty list comes back.
     */
    fun getFavoriteApps(): List<AppId> {
        return preferences.getStringList(PrefKeys.RECENT_APPS.value).map {
            AppId(
                it.substringBefore(PACKAGE_ACTIVITY_SEPARATOR, ""),
                it.substringAfter(PACKAGE_ACTIVITY_SEPARATOR, "")
            )
        }
    }

    /**
     * Replaces the whole stored list with the given one.
     */
    fun setFavoriteApps(recentApps: List<AppId>) {
        preferencesEditor
            .putStringList(PrefKeys.RECENT_APPS.value, recentApps.map { it.toString() })
            .apply()
    }

    private fun SharedPreferences.Editor.putStringList(
        key: String,
        value: List<String>
    ): SharedPreferences.Editor = putString(key, value.joinToString(LIST_SEPARATOR))

    /**
     * A missing or empty value gives an empty list instead of a list with one empty entry. For
     * example, "a;b" gives ["a", "b"].
     */
    private fun SharedPreferences.getStringList(key: String): List<String> =
        getString(key, "")?.takeUnless { it.isEmpty() }?.split(LIST_SEPARATOR) ?: listOf()

    private enum class PrefKeys(val value: String) {
        // The prefix is joined without a separator, so the key is "sharing.pickerrecent.apps".
        RECENT_APPS("${PREF_PREFIX}recent.apps")
    }

    companion object {
        internal val PREFS_NAME = ModuleSharedPrefsRegistry.APP_SETTINGS_PREFERENCES.preferenceName

        private const val PREF_PREFIX = "sharing.picker"

        private const val PACKAGE_ACTIVITY_SEPARATOR = "/"

        private const val LIST_SEPARATOR = ";"
    }
}
