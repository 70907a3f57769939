package com.meltarix.portal.cocosconfig.network

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Interception pages: on or off, and how often they may be shown.
 */
data class InterceptionJson(
    @JsonProperty("enabled")
    val enabled: Boolean = false,
    @JsonProperty("frequencyCap")
    val frequencyCap: Int = 0
)
