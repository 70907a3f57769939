/*
 * Measures timeline loading phases through TimeTracker and stores each result under a
 * TimelineLoadingType. A caller starts a labelled timer, then stops it with a type; a later stop
 * for the same type overwrites the earlier value. The singleton's isTimelineBeingPopulated flag
 * decides how a range load that finishes at position 0 is classified.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline

import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.genericpaging.PageLoad
import com.meltarix.portal.android.onlinestorage.utils.TimeTracker
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TimeLineLoadingTimeTracker @Inject constructor(private val timeTracker: TimeTracker) {

    companion object {
        const val LABEL_INITIAL_LOAD = "load-initial"
        const val LABEL_LOAD_RANGE = "load-range"
        const val LABEL_PREVIEW_LOAD = "load-preview"
    }

    private val trackedTimes = mutableMapOf<TimelineLoadingType, Long>()
    var isTimelineBeingPopulated: Boolean = false

    fun startTracking(label: String) {
        timeTracker.trackStart(label)
    }

    fun stopTracking(label: String, timelineLoadingType: TimelineLoadingType) {
        trackedTimes[timelineLoadingType] = timeTracker.trackEnd(label)
    }

    /**
     * Drops entries whose value is zero or negative, then keys the rest by the enum's string, e.g.
     * DATA_POPULATION becomes "dataPopulation".
     */
    fun getTimelineLoadingTimes(): Map<String, Long> {
        return trackedTimes
            .filter { it.value > 0 }
            .mapKeys { it.key.value }
    }

    fun finishLoadRangeTimelineTracking(startPosition: Int, pageLoadResult: PageLoad) {
        // Only loads that start at position 0 are recorded; the populating flag wins over the page
        // result, and any other result type records nothing.
        if (startPosition == 0) {
            when {
                isTimelineBeingPopulated -> TimelineLoadingType.DATA_POPULATION
                pageLoadResult is PageLoad.NoDataChange -> TimelineLoadingType.INITIAL_UNCHANGED
                pageLoadResult is PageLoad.Result<*> -> TimelineLoadingType.INITIAL_CHANGED
                else -> null
            }?.let {
                stopTracking(LABEL_LOAD_RANGE, it)
            }
        }
        // Cleared on every call, even when nothing was recorded or the start position was
        // non-zero.
        isTimelineBeingPopulated = false
    }
}
