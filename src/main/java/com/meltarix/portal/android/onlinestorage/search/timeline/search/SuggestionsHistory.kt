/*
 * Keeps the last HISTORY_SIZE suggestions chosen, oldest first, each marked fromHistory. Every
 * change reads the store, edits the list it returns and writes the whole list back.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.search

class SuggestionsHistory(val store: AccountSuggestionsHistoryStore) {

    companion object {
        const val HISTORY_SIZE = 5
    }

    fun getAll(): List<Suggestion> = store.read()

    fun add(suggestion: Suggestion) {
        val history = store.read()

        val newSuggestion = suggestion.copy(fromHistory = true)
        // If an equal entry is already there, it is dropped, so a repeated choice moves to the end
        // and is not stored twice.
        history.remove(newSuggestion)
        history.add(newSuggestion)

        val lastXSuggestions = history.takeLast(HISTORY_SIZE)
        store.write(lastXSuggestions)
    }

    fun remove(suggestion: Suggestion) {
        val history = store.read()
        // The copy with fromHistory = true matches the entry as add stored it.
        history.remove(suggestion.copy(fromHistory = true))
        store.write(history)
    }
}
