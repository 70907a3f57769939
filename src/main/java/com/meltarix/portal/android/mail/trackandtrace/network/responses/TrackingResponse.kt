package com.meltarix.portal.android.mail.trackandtrace.network.responses

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Date

/**
 * The current tracking entry a shipment comes with; currentTrackingState holds a TrackingState
 * name.
 */
@Keep
data class TrackingResponse(
    @JsonProperty("id")
    val trackingId: String?,
    @JsonProperty("estimatedDeliveryDate")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", timezone = "UTC")
    val estimatedDeliveryDate: Date?,
    @JsonProperty("estimatedDeliveryTimeFrom")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", timezone = "UTC")
    val estimatedDeliveryTimeFrom: Date?,
    @JsonProperty("estimatedDeliveryTimeTo")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", timezone = "UTC")
    val estimatedDeliveryTimeTo: Date?,
    @JsonProperty("timestamp")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", timezone = "UTC")
    val timestamp: Date?,
    @JsonProperty("country")
    val country: String?,
    @JsonProperty("location")
    val location: String?,
    @JsonProperty("commonMessage")
    val commonMessage: String?,
    @JsonProperty("carrierMessage")
    val carrierMessage: String?,
    @JsonProperty("currentTrackingState")
    val currentTrackingState: String,
    @JsonProperty("_links")
    val links: TrackingLinks?
)
