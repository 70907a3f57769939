/*
 * Counts consecutive inconsistent network responses and, once the count has passed its limit,
 * tracks an inconsistency event built from the values currently held in
 * TimelineInconsistencyValuesHolder. resetCounter starts the count over at zero.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.genericpaging

import javax.inject.Inject

import com.meltarix.portal.android.onlinestorage.monitoring.categories.timelineinconsistency.TimelineInconsistency
import com.meltarix.portal.android.onlinestorage.monitoring.categories.timelineinconsistency.TimelineInconsistencyMonitoring
import com.meltarix.portal.android.onlinestorage.monitoring.categories.timelineinconsistency.TimelineInconsistencyValuesHolder

class NetworkResponseInconsistencyDetector @Inject constructor(
    private val timelineInconsistencyMonitoring: TimelineInconsistencyMonitoring
) {

    companion object {
        const val MAX_CONSECUTIVE_INCONSISTENCIES = 3
    }

    private var consecutiveInvalidationCounter = 0

    /**
     * After a reset, the first four calls return false and move the counter from 0 up to 4. The
     * fifth and every later call finds 4 > 3, tracks an event and returns true without
     * incrementing again.
     */
    fun incrementCounterAndAreManyResponsesInconsistent(): Boolean {
        if (consecutiveInvalidationCounter > MAX_CONSECUTIVE_INCONSISTENCIES) {
            timelineInconsistencyMonitoring.track(
                TimelineInconsistency(
                    "EXPERIMENTAL_PERSISTED",
                    TimelineInconsistencyValuesHolder.searchResultsCount,
                    TimelineInconsistencyValuesHolder.facetValuesSum,
                    TimelineInconsistencyValuesHolder.facetKeysCount
                )
            )
            return true
        }
        consecutiveInvalidationCounter++
        return false
    }

    fun resetCounter() {
        consecutiveInvalidationCounter = 0
    }

}
