/*
 * Top-level JSON context that pairs a client description with free-form general properties.
 */
package com.meltarix.portal.android.cocos.model.context

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty

@Keep
data class CocosContext(
    @JsonProperty("client") val client: Client,
    @JsonProperty("properties") val properties: Map<String, Any>
)
