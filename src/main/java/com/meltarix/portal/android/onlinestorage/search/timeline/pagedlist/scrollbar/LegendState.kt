/*
 * Carries year strings mapped to their legend position values.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.scrollbar

data class LegendState(
    val positionToYear: Map<String, Float>
)
