/*
 * Turns one timeline screen's raw measurements into a TimelineInfo. Each of the four time lists
 * (low and high resolution thumbnail loads and requests) gives two values: its average and the
 * average of its slowest share. The counters and the loading-times map pass through unchanged. The
 * connection type is read from NetworkUtils at the moment convert runs, not when the times were
 * measured.
 */
package com.meltarix.portal.android.onlinestorage.monitoring.categories.timeline

import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils
import kotlin.math.ceil
import javax.inject.Inject

/**
 * Sums a timeline screen's measurements up for the monitoring: averages, the average of the
 * slowest [TimelineInfo.SLOWEST_N_PERCENT] of the times (at least one), and the connection in use.
 */
class TimelineRawDataToInfoConverter @Inject constructor(private val networkUtils: NetworkUtils) {

    fun convert(rawData: TimelineMonitoringRawData, timelineLoadingTimes: Map<String, Long>): TimelineInfo =
        TimelineInfo(
            average(rawData.lowResThumbLoadTimes),
            average(rawData.highResThumbLoadTimes),
            slowest(rawData.lowResThumbLoadTimes),
            slowest(rawData.highResThumbLoadTimes),
            average(rawData.lowResThumbRequestTimes),
            average(rawData.highResThumbRequestTimes),
            slowest(rawData.lowResThumbRequestTimes),
            slowest(rawData.highResThumbRequestTimes),
            rawData.numberTimesFastScrollUsed,
            rawData.numberOfPagesLoaded,
            connectionType(),
            rawData.numberOfLowResThumbnailsRequests,
            rawData.numberOfHighResThumbnailsRequests,
            rawData.numberOfPhotosTotal,
            timelineLoadingTimes
        )

    /**
     * Integer division truncates, so times 10, 15 and 16 sum to 41 and average 13. An empty list
     * gives 0 instead of dividing by zero.
     */
    private fun average(times: List<Long>): Long = if (times.isEmpty()) 0 else times.sum() / times.size

    private fun slowest(times: List<Long>): Long {
        if (times.isEmpty()) {
            return 0
        }
        // For a share of 0.1, 7 times give ceil(0.7) = 1 and 25 times give ceil(2.5) = 3. Sorting
        // descending puts the slowest first, and maxOf keeps at least one element even if the
        // product rounds to 0.
        val count = maxOf(1, ceil(times.size * TimelineInfo.SLOWEST_N_PERCENT).toInt())
        return average(times.sortedDescending().take(count))
    }

    private fun connectionType(): String = when {
        // Checked first, so with no active network the answer is "none" whatever the Wi-Fi check
        // says. Any other active connection that is not Wi-Fi counts as "mobile".
        !networkUtils.hasActiveNetworkConnection() -> "none"
        networkUtils.hasActiveWifiConnection() -> "wifi"
        else -> "mobile"
    }
}
