/*
 * Serializable device half of the client description. Platform is always android unless a caller
 * passes another value.
 */
package com.meltarix.portal.android.cocos.model.context

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty

@Keep
data class Device(
    @JsonProperty("deviceType") val deviceType: String,
    @JsonProperty("osVersion") val osVersion: Int,
    @JsonProperty("manufacturer") val manufacturer: String,
    @JsonProperty("model") val model: String,
    @JsonProperty("platform") val platform: String = "android",
    @JsonProperty("properties") val properties: Map<String, Any>
)
