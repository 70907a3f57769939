/*
 * Holds one link target, whose href may be missing or null in the JSON.
 */
package com.meltarix.portal.android.mail.trackandtrace.network.responses

import com.fasterxml.jackson.annotation.JsonProperty

data class TrackingLinkItem(
    @JsonProperty("href")
    val href: String?
)
