/*
 * The fallback through @JsonEnumDefaultValue only takes effect when the mapper enables Jackson's
 * READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE.
 */
package com.meltarix.android.pcl.model

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Whether a layer may be shown; a value the app does not know reads as [INACTIVE].
 */
enum class ActiveState {
    @JsonProperty("active")
    ACTIVE,

    @JsonEnumDefaultValue
    @JsonProperty("inactive")
    INACTIVE
}
