package com.meltarix.portal.cocosconfig.network

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Switch of the new draft sync.
 */
data class NewDraftSyncJson(
    @JsonProperty("enabled")
    val enabled: Boolean = false
)
