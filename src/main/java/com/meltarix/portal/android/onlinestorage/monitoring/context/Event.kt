/*
 * Holds the event creation time as text; the builder only rejects null.
 */
package com.meltarix.portal.android.onlinestorage.monitoring.context

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty

@Keep
data class Event(
    @get:JsonProperty("creationTime") val creationTime: String
)
