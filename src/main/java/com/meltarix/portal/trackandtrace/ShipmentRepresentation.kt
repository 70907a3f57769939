/*
 * View form of one shipment; currentTrackingStatus is picked from trackingStatuses and is null
 * whenever that list is null or empty.
 */
package com.meltarix.portal.trackandtrace

data class ShipmentRepresentation(
        val carrier: String?,
        val shipmentDescription: String?,
        val carrierSupported: Boolean,
        val carrierGenericUrl: String?,
        val currentTrackingStatus: TrackingStepRepresentation?,
        val trackingStatuses: List<TrackingStepRepresentation>?
)
