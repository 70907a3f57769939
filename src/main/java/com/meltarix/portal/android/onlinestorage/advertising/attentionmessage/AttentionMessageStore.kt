/*
 * Persists, in the shared app settings file, a displayed flag per message id and the set of
 * remotely enabled ids; clear removes both kinds.
 */
package com.meltarix.portal.android.onlinestorage.advertising.attentionmessage

import android.content.Context
import android.content.SharedPreferences
import com.meltarix.portal.android.onlinestorage.utils.ModuleSharedPrefsRegistry
import javax.inject.Inject

/**
 * Keeps which attention messages were already shown and which ones the remote configuration
 * enabled.
 */
class AttentionMessageStore @Inject constructor(context: Context) {

    /**
     * Opened on first use, not at injection.
     */
    private val preferences: SharedPreferences by lazy {
        context.getSharedPreferences(ModuleSharedPrefsRegistry.APP_SETTINGS_PREFERENCES.preferenceName, Context.MODE_PRIVATE)
    }

    fun isAttentionIndicatorDisplayed(id: Int): Boolean = preferences.getBoolean(displayedKey(id), false)

    fun setAttentionIndicatorDisplayed(id: Int) {
        preferences.edit().putBoolean(displayedKey(id), true).apply()
    }

    /** Ids the remote configuration enabled; null while no configuration was received. */
    var enabledMessageIds: Set<Int>?
        get() = preferences.getStringSet(KEY_ENABLED_IDS, null)?.mapNotNull { it.toIntOrNull() }?.toSet()
        set(ids) {
            // A null set removes the key, so the getter returns null again; ids are stored as
            // strings because SharedPreferences keeps only string sets, and the getter drops
            // entries that do not parse, e.g. {"1","x"} reads back as {1}.
            preferences.edit().putStringSet(KEY_ENABLED_IDS, ids?.map { it.toString() }?.toSet()).apply()
        }

    fun clear() {
        with(preferences.edit()) {
            // Only ids of the current enum constants are removed; displayed flags stored under
            // other ids stay.
            AttentionMessages.values().forEach { remove(displayedKey(it.attentionMessage.id)) }
            remove(KEY_ENABLED_IDS)
            apply()
        }
    }

    /**
     * For id 2 this gives attentionMessage.displayed.2.
     */
    private fun displayedKey(id: Int) = "${PREF_PREFIX}displayed.$id"

    companion object {
        private const val PREF_PREFIX = "attentionMessage."
        private const val KEY_ENABLED_IDS = "${PREF_PREFIX}enabledIds"
    }
}
