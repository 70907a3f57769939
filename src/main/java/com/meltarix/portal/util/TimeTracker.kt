/*
 * Start marks live in a static map keyed by label, so any instance can end a timer that another
 * instance started. Starting a label again overwrites its earlier mark.
 */
package com.meltarix.portal.util

import timber.log.Timber
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject

/**
 * Measures the time from a labelled start mark to an intermediate or end point, in uptime milliseconds.
 * The marks are process-wide: the component is unscoped, and a mark started by one screen (HostActivity) is
 * read by another (the permission play-out check).
 */
class TimeTracker @Inject constructor(private val timeProvider: TimeProvider) {

    fun trackStart(label: String) {
        val startTime = timeProvider.uptimeMillis
        Timber.v("Start timer for '%s' at %s", label, startTime)
        // A repeated start restarts the timer; e.g. starts at 100 and 400 followed by an end at
        // 900 give 500.
        startTimes[label] = startTime
    }

    /**
     * The time since the label's start, which stays set; 0 when the label was never started.
     */
    fun trackIntermediate(label: String): Long {
        val startTime = startTimes[label] ?: return 0L
        return timeProvider.uptimeMillis - startTime
    }

    /**
     * The time since the label's start, which is then cleared; 0 when the label was never started.
     */
    fun trackEnd(label: String): Long {
        val startTime = startTimes.remove(label) ?: return 0L
        val trackedTime = timeProvider.uptimeMillis - startTime
        Timber.v("End timer for '%s'. Tracked time is %s", label, trackedTime)
        return trackedTime
    }

    private companion object {
        /**
         * A ConcurrentHashMap lets threads start and end timers at the same time; remove in
         * trackEnd is atomic, so only one caller gets a label's time.
         */
        val startTimes = ConcurrentHashMap<String, Long>()
    }
}
