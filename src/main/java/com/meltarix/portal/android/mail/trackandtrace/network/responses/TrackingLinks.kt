/*
 * Holds a carrier tracking link: the JSON key carrierTrackingUrl fills trackingLinkItem, which may
 * be null.
 */
package com.meltarix.portal.android.mail.trackandtrace.network.responses

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty

@Keep
data class TrackingLinks(
    @JsonProperty("carrierTrackingUrl")
    val trackingLinkItem: TrackingLinkItem?
)
