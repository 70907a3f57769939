/*
 * A push event mapped by Jackson: a timestamp, a service id, a dataType label and its payload kept
 * as a JSON tree.
 */
package com.meltarix.portal.android.onlinestorage.push

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.JsonNode

data class CloudEventData(
    @JsonProperty("timestamp")
    val timestamp: Long,
    @JsonProperty("onlinestorageServiceId")
    val osServiceId: String,
    @JsonProperty("dataType")
    val dataType: String,
    @JsonProperty("data")
    val data: JsonNode
)
