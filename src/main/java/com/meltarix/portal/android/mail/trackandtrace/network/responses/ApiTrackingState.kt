package com.meltarix.portal.android.mail.trackandtrace.network.responses

/**
 * Tracking state as sent by the service; UNKNOWN covers responses without enough information.
 */
enum class ApiTrackingState {
    INITIAL,
    SHIPPING_PROGRESS,
    SHIPPING_PROBLEM,
    SHIPPING_INFO,
    SHIPPING_UNKNOWN,
    DELIVERY_PROGRESS,
    DELIVERY_PROBLEM,
    DELIVERY_INFO,
    DELIVERY_UNKNOWN,
    DELIVERED_SUCCESS,
    DELIVERED_PROBLEM,
    DELIVERED_INFO,
    DELIVERED_UNKNOWN,

    /**
     * A default value in case there is not enough information available.
     */
    UNKNOWN
}
