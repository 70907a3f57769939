package com.meltarix.portal.cocosconfig.network

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Where the upselling page is; an empty url keeps the stored one.
 */
data class UpsellingJson(
    @JsonProperty("url")
    val url: String = ""
)
