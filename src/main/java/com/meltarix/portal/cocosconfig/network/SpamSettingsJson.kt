/*
 * Carries the spam refresh timeout from JSON, counted in milliseconds.
 */
package com.meltarix.portal.cocosconfig.network

import com.fasterxml.jackson.annotation.JsonProperty

data class SpamSettingsJson(
    @JsonProperty("refreshTimeout")
    val refreshTimeout: Long = 21600000L // = 6h
)
