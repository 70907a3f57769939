/*
 * View form of an order that copies the order's fields and holds its converted shipments. It
 * serves both as a ShippableRepresentation and as a My Orders list item.
 */
package com.meltarix.portal.trackandtrace

import com.meltarix.portal.android.mail.trackandtrace.database.entities.states.VisibilityState

import java.util.Date

data class OrderRepresentation(
        val orderId: String,
        val shopName: String?,
        val orderDescription: String?,
        val orderCreationTimestamp: Date,
        val orderModificationTimestamp: Date?,
        val mailIds: List<String>?,
        val shipments: List<ShipmentRepresentation>,
        val orderVisibility: VisibilityState) : MyOrdersListItem, ShippableRepresentation {

    /**
     * Returns the same list held in shipments.
     */
    override fun provideShipments() = shipments
}
