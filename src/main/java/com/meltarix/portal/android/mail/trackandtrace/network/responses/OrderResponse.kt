/*
 * Holds one order that Jackson parses from the backend's JSON, reading both timestamps as UTC
 * strings with milliseconds, and turns it into an OrderEntity for the Room database. The mapping
 * converts the progress and visibility enums into the database's state types by their names, wraps
 * each mail id in MailUid and stamps the given account id onto the entity. @Keep stops code
 * shrinking from removing or renaming the class, which the annotation-driven JSON binding needs.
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
data class OrderResponse(
    @JsonProperty("id")
    val id: String,

    @JsonProperty("shop")
    val shop: String,

    @JsonProperty("currentProgress")
    val currentProgress: OrderProgress,

    @JsonProperty("visibility")
    val visibility: OrderVisibility,

    @JsonProperty("description")
    val description: String,

    @JsonFormat(
        shape = JsonFormat.Shape.STRING,
        pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
        timezone = "UTC"
    )
    @JsonProperty("creationTime")
    val creationTime: Date,

    @JsonFormat(
        shape = JsonFormat.Shape.STRING,
        pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
        timezone = "UTC"
    )
    @JsonProperty("modificationTime")
    val modificationTime: Date,

    @JsonProperty("mailIds")
    val mailIds: List<String>,

    @JsonProperty("shipmentIds")
    val shipmentIds: List<String>
) : DatabaseMapper<OrderEntity> {

    /**
     * Creates the [OrderEntity] from [OrderResponse] for use within the Room database.
     */
    override fun mapToDatabaseEntity(relatedAccountId: String): OrderEntity {
        // Passes the enum's name, for example "SHIPPED", because OrderProgress does not override
        // toString.
        val currentProgressState = ProgressState.fromString(currentProgress.toString())
        // Uses the same name-based conversion, so ARCHIVED is passed on as the string "ARCHIVED".
        val visibilityState = VisibilityState.fromString(visibility.toString())
        // Keeps the order and any duplicates of mailIds, and an empty list yields an empty list.
        val mails = mailIds.map { mailUid -> MailUid(mailUid) }
        // Each freshly mapped order starts locally visible, whatever its server visibility is.
        val localVisibility = LocalVisibility.VISIBLE

        // The arguments are positional, so their order must match OrderEntity's constructor, with
        // the account id second.
        return OrderEntity(
            id,
            relatedAccountId,
            shop,
            description,
            currentProgressState,
            visibilityState,
            mails,
            creationTime,
            modificationTime,
            localVisibility
        )
    }
}
