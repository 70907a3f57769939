/*
 * Holds newsletter opt-in flags read from JSON; every parameter has a default, covering missing
 * keys.
 */
package com.meltarix.portal.cocosconfig.network

import com.fasterxml.jackson.annotation.JsonProperty

data class NewsletterOptInJson(
    @JsonProperty("variantA") val variantA: Boolean = false,
    @JsonProperty("variantB") val variantB: Boolean = false,
    @JsonProperty("trustedMailSender") val trustedMailSender: String = ""
)
