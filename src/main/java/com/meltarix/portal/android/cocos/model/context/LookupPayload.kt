/*
 * Wraps an optional document of any type under the JSON key document.
 */
package com.meltarix.portal.android.cocos.model.context

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty

@Keep
data class LookupPayload<DOCUMENT>(
    @JsonProperty("document") val document: DOCUMENT? = null
)
