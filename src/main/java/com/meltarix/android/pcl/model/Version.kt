/*
 * The JSON string "1" maps to V1. UNKNOWN has no @JsonProperty name and serves as Jackson's enum
 * default.
 */
package com.meltarix.android.pcl.model

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Format version of a layer; a value the app does not know reads as [UNKNOWN].
 */
enum class Version {
    @JsonProperty("1")
    V1,

    @JsonEnumDefaultValue
    UNKNOWN
}
