/*
 * Common view type exposing shipments for orders, empty orders and shipment-only results.
 */
package com.meltarix.portal.trackandtrace

interface ShippableRepresentation {
    fun provideShipments(): List<ShipmentRepresentation>
}
