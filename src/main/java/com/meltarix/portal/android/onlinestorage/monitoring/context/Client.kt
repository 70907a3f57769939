/*
 * Bundles device, app and event data with a payload; payloadInfo alone lacks an explicit JSON
 * name.
 */
package com.meltarix.portal.android.onlinestorage.monitoring.context

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty

@Keep
data class Client(
    @get:JsonProperty("device") val device: Device,
    @get:JsonProperty("app") val app: App,
    @get:JsonProperty("event") val event: Event,
    val payloadInfo: Any
)
