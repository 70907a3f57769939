/*
 * Holds one tracking record for a shipment: estimated delivery date and time window, timestamp,
 * place, carrier and common messages, state and carrier link. Only shipmentId and trackingState
 * are non-null; id starts at 0.
 */
package com.meltarix.portal.android.mail.trackandtrace.database.entities.tables

import com.meltarix.portal.android.mail.trackandtrace.database.entities.states.TrackingState
import java.util.Date

data class TrackingEntity(
    val trackingId: String?,
    val shipmentId: String,
    val estimatedDeliveryDate: Date?,
    val estimatedDeliveryTimeTo: Date?,
    val estimatedDeliveryTimeFrom: Date?,
    val timeStamp: Date?,
    val country: String?,
    val location: String?,
    val commonMessage: String?,
    val carrierMessage: String?,
    val trackingState: TrackingState,
    val carrierTrackingUrl: String?,
) {
    // Kept out of the constructor so it does not take part in equals/hashCode/copy
    var id: Int = 0
}
