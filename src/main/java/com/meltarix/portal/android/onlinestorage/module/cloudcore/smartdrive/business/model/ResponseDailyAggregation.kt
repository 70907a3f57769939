/*
 * Holds the object under JSON key "ui:meta:user" as nested maps ending in counts; the map is empty
 * when not supplied.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model

import com.fasterxml.jackson.annotation.JsonProperty

data class ResponseDailyAggregation(
    @JsonProperty("ui:meta:user")
    val namespacesToProperties: Map<String, Map<String, ResponseCount>> = emptyMap()
)
