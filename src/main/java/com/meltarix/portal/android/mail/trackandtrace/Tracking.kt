/*
 * Carries one carrier tracking update with its state, location and estimated delivery window.
 */
package com.meltarix.portal.android.mail.trackandtrace

import com.meltarix.portal.android.mail.trackandtrace.database.entities.states.TrackingState
import java.util.Date

/**
 * Only trackingState is non-null; every other field may be absent.
 */
data class Tracking(
        val carrierTimestamp: Date?,
        val carrierMessage: String?,
        val trackingState: TrackingState,
        val carrierTrackingLocation: String?,
        val carrierTrackingCountry: String?,
        val carrierTrackingUrl: String?,
        val estimatedDeliveryDate: Date?,
        val estimatedDeliveryTimeFrom: Date?,
        val estimatedDeliveryTimeTo: Date?
)
