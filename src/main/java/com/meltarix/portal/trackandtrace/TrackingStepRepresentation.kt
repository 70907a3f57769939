/*
 * Immutable value for one carrier tracking step: its tracking state is required, while timestamp,
 * message, location, country, URL and estimated delivery date and time window may each be null.
 */
package com.meltarix.portal.trackandtrace

import com.meltarix.portal.android.mail.trackandtrace.database.entities.states.TrackingState
import java.util.Date

data class TrackingStepRepresentation(
    val carrierTimestamp: Date?,
    val carrierMessage: String?,
    val trackingState: TrackingState,
    val carrierTrackingLocation: String?,
    val carrierTrackingCountry: String?,
    val carrierTrackingUrl: String?,
    val estimatedDeliveryDate: String?,
    val estimatedDeliveryTimeFrom: String?,
    val estimatedDeliveryTimeTo: String?
)
