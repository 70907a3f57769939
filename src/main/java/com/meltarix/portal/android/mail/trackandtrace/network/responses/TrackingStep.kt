package com.meltarix.portal.android.mail.trackandtrace.network.responses

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonProperty
import com.meltarix.portal.android.mail.trackandtrace.database.entities.states.TrackingState
import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.TrackingEntity
import com.meltarix.portal.android.mail.trackandtrace.network.DatabaseMapper
import java.util.Date

/**
 * One step of a tracking history.
 */
@Keep
data class TrackingStep(
    @JsonProperty("id")
    val trackingId: String?,
    @JsonProperty("timestamp")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", timezone = "UTC")
    val carrierTimestamp: Date?,
    @JsonProperty("estimatedDeliveryDate")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", timezone = "UTC")
    val estimatedDeliveryDate: Date?,
    @JsonProperty("estimatedDeliveryTimeFrom")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", timezone = "UTC")
    val estimatedDeliveryTimeFrom: Date?,
    @JsonProperty("estimatedDeliveryTimeTo")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", timezone = "UTC")
    val estimatedDeliveryTimeTo: Date?,
    @JsonProperty("country")
    val country: String?,
    @JsonProperty("location")
    val location: String?,
    @JsonProperty("commonMessage")
    val commonMessage: String?,
    @JsonProperty("carrierMessage")
    val carrierMessage: String?,
    @JsonProperty("trackingState")
    val trackingState: ApiTrackingState,
    @JsonProperty("_links")
    val links: TrackingLinks?
) : DatabaseMapper<TrackingEntity> {

    /**
     * relatedId is the shipment the step belongs to.
     */
    override fun mapToDatabaseEntity(relatedId: String): TrackingEntity = TrackingEntity(
        trackingId,
        relatedId,
        estimatedDeliveryDate,
        estimatedDeliveryTimeTo,
        estimatedDeliveryTimeFrom,
        carrierTimestamp,
        country,
        location,
        commonMessage,
        carrierMessage,
        TrackingState.fromString(trackingState.name),
        links?.trackingLinkItem?.href
    )
}
