/*
 * Merges suggestions that share a full address name first. Then it lengthens the display names
 * that still clash.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.search

import javax.inject.Inject

class SuggestionsListCleaner @Inject constructor(
    private val suggestionsMerger: SuggestionsMerger,
    private val suggestionsNameUniquifier: SuggestionsNameUniquifier
) {

    fun mergeAndRenameDuplicates(suggestionsList: List<Suggestion>): List<Suggestion> {
        val withoutDuplicates = suggestionsMerger.mergeDuplicates(suggestionsList)
        return suggestionsNameUniquifier.uniquifyNames(withoutDuplicates)
    }
}
