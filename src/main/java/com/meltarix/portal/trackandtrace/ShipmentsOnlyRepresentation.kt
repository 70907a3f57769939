/*
 * Wraps a bare shipment list as a ShippableRepresentation with no order data.
 */
package com.meltarix.portal.trackandtrace

data class ShipmentsOnlyRepresentation(
        val shipments: List<ShipmentRepresentation>
) : ShippableRepresentation {
    override fun provideShipments() = shipments
}
