/*
 * A JSON-mapped pair of a push token and its registration time, stored as a Long.
 */
package com.meltarix.portal.android.onlinestorage.config

import com.fasterxml.jackson.annotation.JsonProperty

data class PushRegistrationDetails(
        @JsonProperty("registeredAt") val registeredAt: Long,
        @JsonProperty("pushToken") val pushToken: String
)
