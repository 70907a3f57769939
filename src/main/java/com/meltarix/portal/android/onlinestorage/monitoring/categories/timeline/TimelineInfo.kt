/*
 * Holds the timeline performance figures for one monitoring record. These are average and slowest
 * thumbnail load and request times for low and high resolution, counts of requests, pages loaded,
 * fast scrolls and photos, the network connection type, and a map of named loading times. Jackson
 * reads each value through its getter, and @get:JsonProperty pins every getter to its JSON key.
 */
package com.meltarix.portal.android.onlinestorage.monitoring.categories.timeline

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonProperty

@Keep
data class TimelineInfo(
    @get:JsonProperty("averageLowResThumbLoadTime") val averageLowResThumbLoadTime: Long,
    @get:JsonProperty("averageHighResThumbLoadTime") val averageHighResThumbLoadTime: Long,

    @get:JsonProperty("slowestLowResThumbLoadTime") val slowestLowResThumbLoadTime: Long,
    @get:JsonProperty("slowestHighResThumbLoadTime") val slowestHighResThumbLoadTime: Long,

    @get:JsonProperty("averageLowResThumbRequestTime") val averageLowResThumbRequestTime: Long,
    @get:JsonProperty("averageHighResThumbRequestTime") val averageHighResThumbRequestTime: Long,

    @get:JsonProperty("slowestLowResThumbRequestTime") val slowestLowResThumbRequestTime: Long,
    @get:JsonProperty("slowestHighResThumbRequestTime") val slowestHighResThumbRequestTime: Long,

    @get:JsonProperty("numberTimesFastScrollUsed") val numberTimesFastScrollUsed: Int,

    @get:JsonProperty("numberOfPagesLoaded") val numberOfPagesLoaded: Int,

    @get:JsonProperty("networkConnectionType") val networkConnectionType: String,

    @get:JsonProperty("numberOfLowResThumbnailsRequests") val numberOfLowResThumbnailsRequests: Int,
    @get:JsonProperty("numberOfHighResThumbnailsRequests") val numberOfHighResThumbnailsRequests: Int,

    @get:JsonProperty("numberOfPhotosTotal") val numberOfPhotosTotal: Int,
    @get:JsonProperty("timelineLoadingTimes") val timelineLoadingTimes: Map<String, Long>
) {
    companion object {
        const val SLOWEST_N_PERCENT = 0.03 // use the slowest 3%
    }
}
