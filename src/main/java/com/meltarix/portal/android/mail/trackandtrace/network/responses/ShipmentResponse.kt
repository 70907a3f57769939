/*
 * Holds one shipment as Jackson reads it from a JSON object and turns it into a ShipmentEntity for
 * the database. Jackson fills each field from its JsonProperty key, and mapToDatabaseEntity then
 * copies the stored fields across, with the caller supplying the account id that the response
 * itself does not carry.
 */
package com.meltarix.portal.android.mail.trackandtrace.network.responses

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonProperty
import com.meltarix.portal.android.mail.trackandtrace.database.entities.MailUid
import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.ShipmentEntity
import com.meltarix.portal.android.mail.trackandtrace.network.DatabaseMapper
import java.util.Date

/**
 * Both timestamps arrive as strings in the given pattern and are read in UTC, so the trailing Z is
 * matched as a literal letter rather than parsed as an offset. The JSON key tracking fills
 * trackingHistory and _links fills links. Each entry of mailIds becomes one MailUid in the same
 * order, and null dates pass through to the entity unchanged. Keep stops code shrinking from
 * stripping or renaming the class, since Jackson builds it through reflection.
 */
@Keep
data class ShipmentResponse(
    @JsonProperty("id")
    val id: String,
    @JsonProperty("carrier")
    val carrier: String,
    @JsonProperty("trackingId")
    val trackingId: String?,
    @JsonProperty("creationTime")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", timezone = "UTC")
    val creationTime: Date?,
    @JsonProperty("modificationTime")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", timezone = "UTC")
    val modificationTime: Date?,
    @JsonProperty("description")
    val description: String?,
    @JsonProperty("orderIds")
    val orderIds: List<String>,
    @JsonProperty("mailIds")
    val mailIds: List<String>,
    @JsonProperty("carrierSupported")
    val carrierSupported: Boolean,
    @JsonProperty("tracked")
    val tracked: Boolean,
    @JsonProperty("manualStateChange")
    val manualStateChange: Boolean,
    @JsonProperty("tracking")
    val trackingHistory: TrackingResponse?,
    @JsonProperty("_links")
    val links: ShipmentLinks?
) : DatabaseMapper<ShipmentEntity> {
    /**
     * relatedId becomes accountUid. trackingId, orderIds and trackingHistory are not stored here,
     * and a missing links or carrierGenericUrl leaves carrierGenericUrl null.
     */
    override fun mapToDatabaseEntity(relatedId: String): ShipmentEntity = ShipmentEntity(
        shipmentId = id,
        accountUid = relatedId,
        carrier = carrier,
        description = description,
        manualStateChanged = manualStateChange,
        carrierSupported = carrierSupported,
        tracked = tracked,
        mailUids = mailIds.map { MailUid(it) },
        carrierGenericUrl = links?.carrierGenericUrl?.href,
        created = creationTime,
        modified = modificationTime
    )
}
