package com.meltarix.portal.cocosconfig.network

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Reach measurement survey switch.
 */
data class AgofJson(
    @JsonProperty("surveyEnabled")
    val surveyEnabled: Boolean = false
)
