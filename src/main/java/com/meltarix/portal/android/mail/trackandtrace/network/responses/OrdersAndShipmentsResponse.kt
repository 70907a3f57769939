/*
 * Pairs the orders and shipments returned for a single mail lookup.
 */
package com.meltarix.portal.android.mail.trackandtrace.network.responses

import androidx.annotation.Keep

@Keep
data class OrdersAndShipmentsResponse(
    val orders: List<OrderResponse>,
    val shipments: List<ShipmentResponse>
)
