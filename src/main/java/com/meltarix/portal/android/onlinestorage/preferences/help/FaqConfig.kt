/*
 * Stores the FAQ configuration as JSON in the default shared preferences. It parses that JSON
 * again on every read of faqElements; only the preferences handle is cached, and it is opened
 * lazily.
 */
package com.meltarix.portal.android.onlinestorage.preferences.help

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.meltarix.portal.android.lib.json.SafeObjectMapper
import javax.inject.Inject

class FaqConfig @Inject constructor(context: Context) {

    private val preferences: SharedPreferences by lazy { PreferenceManager.getDefaultSharedPreferences(context) }
    @Suppress("DEPRECATION")
    private val objectMapper: ObjectMapper = SafeObjectMapper()

    private val faqConfig: FaqCocosConfig
        get() {
            // A missing key falls back to JSON with an empty elements array, so a fresh install
            // reads an empty list.
            val json = preferences.getString(KEY_FAQ, FALLBACK_EMPTY_JSON)!!
            return objectMapper.readValue(json, object : TypeReference<FaqCocosConfig>() {})
        }

    val faqElements: List<FaqElement>
        get() = faqConfig.elements ?: emptyList()

    fun setFaqConfig(faq: FaqCocosConfig) {
        // apply updates the in-memory preferences at once and writes to disk asynchronously, so
        // the next read already sees the new config.
        val json = objectMapper.writeValueAsString(faq)
        preferences.edit()
            .putString(KEY_FAQ, json)
            .apply()
    }

    companion object {

        private const val FALLBACK_EMPTY_JSON = "{\"elements\": []}"
        private const val KEY_FAQ = "KEY_HELP_SCREEN_FAQ"
    }
}
