package com.meltarix.portal.android.onlinestorage.utils

import com.meltarix.portal.android.onlinestorage.mediabackup.ui.CurrentTime
import timber.log.Timber
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton

/**
 * A class that is able to track the time between a tracking start point and the tracking end point.
 *
 * @param timeProvider the provider of the time.
 */
@Singleton
class TimeTracker @Inject constructor(private val timeProvider: CurrentTime) {

    /**
     * Keyed by label, so starting a label again overwrites its start time; the concurrent map lets
     * different threads start and end labels.
     */
    private val startTimeMap = ConcurrentHashMap<String, Long>()

    /**
     * Starts the tracking for the provided label.
     */
    fun trackStart(label: String) {
        // Uptime excludes deep sleep, so intervals spanning device sleep come out shorter than
        // wall time.
        val startTime = timeProvider.getUptimeMillis()
        Timber.v("Start timer for '%s' at %s", label, startTime)
        startTimeMap[label] = startTime
    }

    /**
     * Returns the current intermediate tracked time for the provided label.
     *
     * @param label the label for which the tracked time should be returned.
     * @return the tracked time for the provided label or 0 if tracking has not be previously started.
     */
    fun trackIntermediate(label: String): Long {
        var intermediate = 0L
        val startTime = startTimeMap[label]
        // An unknown or already ended label yields 0, which cannot be told apart from a
        // zero-length interval.
        if (startTime != null) {
            val endTime = timeProvider.getUptimeMillis()
            intermediate = endTime - startTime
            Timber.v("Intermediate timer for '%s' at %s. Tracked time so far is %s", label, endTime, intermediate)
        }
        return intermediate
    }

    /**
     * Ends the tracking for the provided label.
     *
     * @return the tracked time for the provided label or 0 if tracking has not be previously started.
     */
    fun trackEnd(label: String): Long {
        var trackedTime = 0L
        // remove makes the end one-shot: a second trackEnd for the same label returns 0 until
        // trackStart is called again.
        val startTime = startTimeMap.remove(label)
        if (startTime != null) {
            val endTime = timeProvider.getUptimeMillis()
            trackedTime = endTime - startTime
            Timber.v("End timer for '%s' at %s. Tracked time is %s", label, endTime, trackedTime)
        }
        return trackedTime
    }
}
