package com.meltarix.portal.cocosconfig.network

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Which tabs besides mail the app shows; absent keys turn the module off.
 */
data class ModulesJson(
    @JsonProperty("magazineEnabled")
    val magazineEnabled: Boolean = false,
    @JsonProperty("cloudEnabled")
    val cloudEnabled: Boolean = false
)
