/*
 * Carries the tracking steps that Jackson reads from the JSON key content, exposed as
 * trackingHistory.
 */
package com.meltarix.portal.android.mail.trackandtrace.network.responses

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty

@Keep
data class TrackingHistoryResponse(
    @JsonProperty("content")
    val trackingHistory: List<TrackingStep>
)
