/*
 * Pairs one order id with one shipment id to link the two tables.
 */
package com.meltarix.portal.android.mail.trackandtrace.database.entities.tables

data class OrderShipmentEntity(
        val orderId: String,
        val shipmentId: String
)
