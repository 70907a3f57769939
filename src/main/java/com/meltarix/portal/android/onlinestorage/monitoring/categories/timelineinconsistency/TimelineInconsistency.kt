/*
 * Holds one mismatch between a search result count and the summed facet values at a named
 * location, serialized by Jackson under fixed JSON keys plus a derived difference.
 */
package com.meltarix.portal.android.onlinestorage.monitoring.categories.timelineinconsistency

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonProperty

@Keep
data class TimelineInconsistency(@get:JsonProperty("location") val location: String,
                                 @get:JsonProperty("searchResultsCount") val searchResultsCount: Int,
                                 @get:JsonProperty("facetValuesSum") val facetValuesSum: Int,
                                 @get:JsonProperty("facetKeysCount") val facetKeysCount: Int) {

    @get:JsonProperty("searchVsFacetsDiff")
    val diff: Int

    init {
        // Computed once at construction; e.g. 10 results and a facet sum of 7 give 3.
        this.diff = searchResultsCount - facetValuesSum
    }

    companion object {
        const val EXPERIMENTAL_PERSISTED = "EXPERIMENTAL_PERSISTED"
        const val EXPERIMENTAL_MEMORY = "EXPERIMENTAL_MEMORY"
        const val STABLE = "STABLE"
    }
}
