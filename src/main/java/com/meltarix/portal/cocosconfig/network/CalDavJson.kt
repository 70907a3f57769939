package com.meltarix.portal.cocosconfig.network

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Calendar sync switch.
 */
data class CalDavJson(
    @JsonProperty("enabled")
    val enabled: Boolean = false
)
