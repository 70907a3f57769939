/*
 * Wraps the list of orders with shipments, read from the JSON content field.
 */
package com.meltarix.portal.android.mail.trackandtrace.network.responses

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty

@Keep
data class OrdersWithShipmentsListResponse(
        @JsonProperty("content")
        val content: List<OrdersWithShipmentsResponse>
)
