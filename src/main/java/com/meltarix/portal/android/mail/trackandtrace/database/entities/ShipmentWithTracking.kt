/*
 * Room relation holder that pairs one embedded shipment with every TrackingEntity whose
 * shipmentUid equals the shipment's _id. The list stays empty when none match.
 */
package com.meltarix.portal.android.mail.trackandtrace.database.entities

import androidx.room.Embedded
import androidx.room.Relation
import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.ShipmentEntity
import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.TrackingEntity

class ShipmentWithTracking {
    @Embedded
    lateinit var shipmentEntity: ShipmentEntity

    @Relation(parentColumn = "_id", entityColumn = "shipmentUid", entity = TrackingEntity::class)
    var trackingEntity: List<TrackingEntity> = emptyList()
}
