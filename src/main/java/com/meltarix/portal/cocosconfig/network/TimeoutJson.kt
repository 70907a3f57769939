package com.meltarix.portal.cocosconfig.network

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Refresh rates in ms; the letter notice status is checked every three hours unless set.
 */
data class TimeoutJson(
    @JsonProperty("postAviseStatusUpdateRate")
    val postAviseStatusUpdateRate: Long = 10800000L
)
