package com.meltarix.portal.trackandtrace.views

import com.meltarix.portal.trackandtrace.ShipmentRepresentation

/**
 * What a [ShipmentView] shows: the shipment, the box's title, whether it is the last box (no divider
 * below) and whether it is one of several shipments of the order (then it says its number).
 */
data class ShipmentViewData(
    val shipment: ShipmentRepresentation,
    val title: String,
    val isLastShipment: Boolean,
    val isPartOfMultiShipment: Boolean
)
