/*
 * Describes the device's hardware and OS; the builder requires non-blank strings and an osVersion
 * above zero before creating it.
 */
package com.meltarix.portal.android.onlinestorage.monitoring.context

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty

@Keep
data class Device(
    @get:JsonProperty("deviceType") val deviceType: String,
    @get:JsonProperty("osVersion") val osVersion: Int,
    @get:JsonProperty("manufacturer") val manufacturer: String,
    @get:JsonProperty("model") val model: String
)
