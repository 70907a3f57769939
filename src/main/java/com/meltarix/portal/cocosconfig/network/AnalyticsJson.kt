package com.meltarix.portal.cocosconfig.network

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Which optional tracking is on.
 */
data class AnalyticsJson(
    @JsonProperty("screenTimeTrackingEnabled")
    val screenTimeTrackingEnabled: Boolean = false,
    @JsonProperty("mailSyncErrorTrackingEnabled")
    val mailSyncErrorTrackingEnabled: Boolean = false
)
