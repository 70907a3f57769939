/*
 * Room relation holder: the order's columns are embedded, and its shipments are every
 * ShipmentEntity whose orderUid equals the order's _id, or an empty list when none match.
 */
package com.meltarix.portal.android.mail.trackandtrace.database.entities

import androidx.room.Embedded
import androidx.room.Relation
import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.OrderEntity
import com.meltarix.portal.android.mail.trackandtrace.database.entities.tables.ShipmentEntity

class OrderWithShipments {
    @Embedded
    lateinit var orderEntity: OrderEntity

    @Relation(parentColumn = "_id", entityColumn = "orderUid", entity = ShipmentEntity::class)
    var shipmentEntities: List<ShipmentEntity> = emptyList()
}
