package com.meltarix.portal.cocosconfig.network

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * App monitoring switch.
 */
data class AppMonJson(
    @JsonProperty("enabled")
    val isEnabled: Boolean = false
)
