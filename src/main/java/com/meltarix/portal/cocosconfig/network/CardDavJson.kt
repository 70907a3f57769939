package com.meltarix.portal.cocosconfig.network

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Contacts sync switch.
 */
data class CardDavJson(
    @JsonProperty("enabled")
    val enabled: Boolean = false
)
