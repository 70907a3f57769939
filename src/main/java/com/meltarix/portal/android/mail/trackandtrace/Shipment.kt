/*
 * Value model of one shipment. It holds carrier details, the full tracking history and the entry
 * picked as the current status.
 */
package com.meltarix.portal.android.mail.trackandtrace

data class Shipment(
    val carrier: String?,
    val shipmentDescription: String?,
    val carrierSupported: Boolean,
    val carrierGenericUrl: String?,
    val currentTrackingStatusModel: Tracking?,
    val trackingStatus: List<Tracking>?
)
