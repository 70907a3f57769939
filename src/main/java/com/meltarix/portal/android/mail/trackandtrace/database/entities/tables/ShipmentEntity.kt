/*
 * Holds one shipment row for an account, with carrier details, tracking flags and linked mail
 * uids.
 */
package com.meltarix.portal.android.mail.trackandtrace.database.entities.tables

import com.meltarix.portal.android.mail.trackandtrace.database.entities.MailUid
import java.util.Date

/**
 * Every field is val and both dates are nullable, so updates need copy() and readers must handle
 * missing timestamps.
 */
data class ShipmentEntity(
    val shipmentId: String,
    val accountUid: String,
    val carrier: String?,
    val description: String?,
    val manualStateChanged: Boolean,
    val carrierSupported: Boolean,
    val tracked: Boolean,
    val mailUids: List<MailUid>,
    val carrierGenericUrl: String?,
    val created: Date?,
    val modified: Date?
)
