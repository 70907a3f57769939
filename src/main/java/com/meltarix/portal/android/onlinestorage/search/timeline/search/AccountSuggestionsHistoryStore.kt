/*
 * Persists the suggestion history as one JSON string under a single preferences key. read parses
 * that string and falls back to an empty JSON array when nothing is stored. write serializes the
 * given list and saves it asynchronously with apply.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.search

import android.content.SharedPreferences

import com.fasterxml.jackson.databind.JsonMappingException
import com.fasterxml.jackson.module.kotlin.readValue
import com.meltarix.portal.android.lib.json.SafeObjectMapper

import timber.log.Timber

class AccountSuggestionsHistoryStore(private val prefs: SharedPreferences) {

    private val mapper: SafeObjectMapper by lazy { SafeObjectMapper() }

    fun read(): MutableList<Suggestion> {
        val serializedHistory = prefs.getString(KEY_SUGGESTIONS_HISTORY, EMPTY_LIST)!!

        return readOrClear(serializedHistory)
    }

    fun write(history: List<Suggestion>) {
        val serializedHistory = mapper.writeValueAsString(history)
        prefs.edit().putString(KEY_SUGGESTIONS_HISTORY, serializedHistory).apply()
    }

    /**
     * On a mapping failure every entry in these preferences is removed, not only the history key.
     * A new empty mutable list is returned so the caller can keep adding to it.
     */
    private fun readOrClear(serializedHistory: String): MutableList<Suggestion> {
        return try {
            mapper.readValue<MutableList<Suggestion>>(serializedHistory)
        } catch (e: JsonMappingException) {
            Timber.e(e, "Reading suggestion failed, maybe model has changed, clearing list")
            prefs.edit().clear().apply()
            ArrayList()
        }
    }

    companion object {
        const val KEY_SUGGESTIONS_HISTORY = "history"
        const val EMPTY_LIST = "[]"
    }
}
