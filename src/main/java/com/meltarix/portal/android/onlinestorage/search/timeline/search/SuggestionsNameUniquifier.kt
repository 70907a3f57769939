package com.meltarix.portal.android.onlinestorage.search.timeline.search

import javax.inject.Inject

/**
 * Suggestions returned from the upstream service might require post-processing before being
 * displayed to the user. This class makes the following changes to a list:
 *  1. Duplicate Suggestion display names are modified so that they're visible as distinct items
 */
class SuggestionsNameUniquifier @Inject constructor() {

    fun uniquifyNames(suggestionsList: List<Suggestion>): List<Suggestion> {
        val suggestions: MutableList<Suggestion> = suggestionsList.toMutableList()
        // Repeat until no name collisions remain; the number of precision levels caps the iterations.
        var modified = true
        // Four rounds at most, one for each extra name part beyond the first.
        var loopGuard = SuggestionsDeduplicationInfo.precisionMap.size - 1
        while (modified && loopGuard > 0) {
            val groupedByName = suggestions.groupingBy { it.displayName }.eachCount()

            val colliding = groupedByName.filter { it.value > 1 }.keys
            modified = makeDisplayNamesUniquer(colliding, suggestions)
            loopGuard -= 1
        }

        return suggestions
    }

    private fun makeDisplayNamesUniquer(
        displayNamesToChange: Set<String>,
        suggestionsToChange: List<Suggestion>
    ): Boolean {
        suggestionsToChange.forEach {
            if (displayNamesToChange.contains(it.displayName)) {
                it.uniquifyDisplayName()
            }
        }
        // Reports a change whenever collisions existed, even if widening could no longer alter a
        // name.
        return displayNamesToChange.isNotEmpty()
    }
}
