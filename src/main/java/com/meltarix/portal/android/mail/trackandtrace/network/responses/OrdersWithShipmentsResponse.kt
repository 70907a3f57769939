/*
 * Jackson reads a JSON order, including nested progress, visibility and shipments, into this
 * response. mapToDatabaseEntity then turns it into an OrderEntity row that belongs to the account
 * id passed in. Both timestamps are parsed as UTC strings with milliseconds and a literal trailing
 * Z, for example 2021-03-04T10:15:30.123Z. The two state enums are matched through string forms
 * rather than mapped directly.
 */
package com.meltarix.portal.android.mail.trackandtrace.network.responses

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonProperty
import com.meltarix.portal.android.mail.trackandtrace.database.entities.MailUid
import com.meltarix.portal.android.mail.trackandtrace.database.entities.states.ProgressState
import com.meltarix.portal.android.mail.trackandtrace.database.entities.states.VisibilityState
import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.LocalVisibility
import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.OrderEntity
import com.meltarix.portal.android.mail.trackandtrace.network.DatabaseMapper

import java.util.Date

@Keep
data class OrdersWithShipmentsResponse(
    @JsonProperty("id") val id: String,
    @JsonProperty("shop") val shop: String,
    @JsonProperty("currentProgress")
    val currentProgress: OrderProgress,
    @JsonProperty("visibility")
    val visibility: OrderVisibility,
    @JsonProperty("description") val description: String?,
    @JsonProperty("creationTime")
    @JsonFormat(
        shape = JsonFormat.Shape.STRING,
        pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
        timezone = "UTC"
    )
    val creationTime: Date,
    @JsonProperty("modificationTime")
    @JsonFormat(
        shape = JsonFormat.Shape.STRING,
        pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
        timezone = "UTC"
    )
    val modificationTime: Date,
    @JsonProperty("mailIds") val mailIds: List<String>,
    @JsonProperty("shipments")
    val shipments: List<ShipmentResponse>
) : DatabaseMapper<OrderEntity> {

    /**
     * Each call builds a new OrderEntity from these fields and leaves the response unchanged.
     */
    override fun mapToDatabaseEntity(relatedId: String): OrderEntity {
        // This relies on the text from OrderProgress.toString() being a name that
        // ProgressState.fromString recognises, so renaming either side breaks the match.
        val progressState = ProgressState.fromString(currentProgress.toString())

        // The same string link ties OrderVisibility.toString() to VisibilityState.fromString.
        val visibilityState = VisibilityState.fromString(visibility.toString())

        // The list is sized to mailIds.size up front and keeps the server's order, with each
        // string wrapped in a MailUid; an empty mailIds gives an empty list.
        val mailUids = mailIds.mapTo(ArrayList(mailIds.size)) { id -> MailUid(id) }

        // relatedId becomes accountUid; every mapped order starts locally VISIBLE, whatever the
        // server visibility. Shipments are not mapped here.
        return OrderEntity(
            orderId = id,
            accountUid = relatedId,
            shop = shop,
            description = description,
            progressState = progressState,
            visiblityState = visibilityState,
            mailUids = mailUids,
            created = creationTime,
            modified = modificationTime,
            locallyVisible = LocalVisibility.VISIBLE
        )
    }
}
