package com.meltarix.portal.android.onlinestorage.monitoring.context

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Data class with monitoring meta-information.
 */
@Keep
data class MonitoringContext(
    @get:JsonProperty("client") val client: Client
)
