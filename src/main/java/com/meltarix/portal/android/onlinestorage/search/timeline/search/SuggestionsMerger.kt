/*
 * Folds suggestions that share maxPrecisionName into one suggestion. Each group of two or more is
 * replaced by a suggestion that takes the first member's name and address. It sums the counts,
 * joins the geoSearch ids, and uses the shared type, or GEO_MIXED when the types differ.
 * Suggestions with a unique key keep their position, and merged ones are added at the end.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.search

import javax.inject.Inject

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline.GeoSearch

/**
 * Suggestions returned from the upstream service might require post-processing before being
 * displayed to the user:
 *  1. Groups of Suggestions with identical names are merged (see: utmost precision strategy)
 *     and group's count summed.
 */
class SuggestionsMerger @Inject constructor() {

    fun mergeDuplicates(list: List<Suggestion>): List<Suggestion> {
        val dedupedList = list.toMutableList()

        val groupedByName = mutableMapOf<String, MutableList<Suggestion>>()
        list.forEach {
            val suggestions: MutableList<Suggestion> =
                groupedByName.getOrPut(it.deduplicationInfo.maxPrecisionName) { mutableListOf() }
            suggestions.add(it)
        }

        val colliding = groupedByName.filter { it.value.size > 1 }
        colliding.forEach { cluster ->
            val key = cluster.key
            val suggestions = cluster.value
            val ids = mutableListOf<GeoSearch>()
            var type: SuggestionType? = null
            for (suggestion in suggestions) {
                suggestion.geoSearchByIds?.let { ids.addAll(it) }
                // The first member sets the type. Any later member with a different type switches
                // it to GEO_MIXED, and it stays so. Example: CITY, CITY, SUBURB gives GEO_MIXED.
                type
                    ?.apply { if (this != suggestion.type) type = SuggestionType.GEO_MIXED }
                    ?: run { type = suggestion.type }
            }

            // Example: counts 3 and 4 give one suggestion with count 7.
            val suggestion = Suggestion(
                suggestions.first().name,
                type ?: SuggestionType.GEO_MIXED,
                suggestions.map { it.count }.sum(),
                suggestions.first().osmAddress,
                geoSearchByIds = ids
            )

            dedupedList.removeAll { it.deduplicationInfo.maxPrecisionName == key }
            dedupedList.add(suggestion)
        }

        return dedupedList
    }
}
