package com.meltarix.portal.ui.permissionPlayOut

import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

/**
 * Data class containing consentParameters (currently only the customer email).
 * @param email external customer email
 *
 */
data class ConsentParameters(
    @param:JsonProperty("customer_email") @get:JsonProperty("customer_email") val email: String
) : Serializable
