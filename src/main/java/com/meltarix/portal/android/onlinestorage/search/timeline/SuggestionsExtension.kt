/*
 * Builds the suggestion list shown for timeline search by appending one localized suggestion of
 * type ALL, with 0 as its third argument, after the given suggestions.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline

import android.content.Context
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.search.timeline.search.Suggestion
import com.meltarix.portal.android.onlinestorage.search.timeline.search.SuggestionType
import javax.inject.Inject

class SuggestionsExtension @Inject constructor(
    private val context: Context
) {
    fun appendDefaultSuggestions(suggestions: List<Suggestion>): List<Suggestion> {
        // toMutableList copies the input, so the caller's list stays unchanged; an empty input
        // yields a one-element list that holds only the ALL suggestion.
        return suggestions
            .toMutableList()
            .also {
                it.addAll(
                    listOf(
                        Suggestion(
                            context.resources.getString(R.string.cloud_timeline_search_suggestion_all),
                            SuggestionType.ALL,
                            0
                        )
                    )
                )
            }
    }
}
