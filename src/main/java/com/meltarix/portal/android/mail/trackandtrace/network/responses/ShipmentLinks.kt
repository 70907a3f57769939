/*
 * Holds the three link objects of a shipment, any of which may be null; JSON key "trackinghistory"
 * fills trackingHistory.
 */
package com.meltarix.portal.android.mail.trackandtrace.network.responses

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonProperty

@Keep
data class ShipmentLinks(
    @JsonProperty("order") val order: LinksItem?,
    @JsonProperty("trackinghistory") val trackingHistory: LinksItem?,
    @JsonProperty("carrierGenericUrl") val carrierGenericUrl: LinksItem?
)
