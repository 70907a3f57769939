/*
 * Shared single ShippableRepresentation whose shipment list is always empty.
 */
package com.meltarix.portal.trackandtrace

object EmptyOrderRepresentation : ShippableRepresentation {

    override fun provideShipments() = emptyList<ShipmentRepresentation>()
}
