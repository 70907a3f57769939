/*
 * Holds one integer read from the JSON key "count".
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model

import com.fasterxml.jackson.annotation.JsonProperty

data class ResponseCount(
    @JsonProperty("count")
    val count: Int
)
