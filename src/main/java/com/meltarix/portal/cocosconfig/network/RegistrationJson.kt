/*
 * Holds the registration url from JSON, empty when absent.
 */
package com.meltarix.portal.cocosconfig.network

import com.fasterxml.jackson.annotation.JsonProperty

data class RegistrationJson(
    @JsonProperty("url") val url: String = ""
)
