/*
 * Tracking states that each combine a stage (initial, shipping, delivery, delivered) with a status
 * (progress, problem, info, unknown, success). getStage and getStatus split a state into those two
 * numeric codes. fromInt converts by declaration position, and fromString converts by the stored
 * string, which equals the constant's name.
 */
package com.meltarix.portal.android.mail.trackandtrace.database.entities.states

enum class TrackingState(val value: String) {
    INITIAL("INITIAL"),

    /**
     * Shipping ongoing
     */
    SHIPPING_PROGRESS("SHIPPING_PROGRESS"),

    /**
     * Shipping problem detected
     */
    SHIPPING_PROBLEM("SHIPPING_PROBLEM"),

    /**
     * Shipping information available
     */
    SHIPPING_INFO("SHIPPING_INFO"),

    /**
     * Shipping information unknown
     */
    SHIPPING_UNKNOWN("SHIPPING_UNKNOWN"),


    /**
     * Delivery ongoing
     */
    DELIVERY_PROGRESS("DELIVERY_PROGRESS"),

    /**
     * Delivery problem detected
     */
    DELIVERY_PROBLEM("DELIVERY_PROBLEM"),

    /**
     * Delivery information available
     */
    DELIVERY_INFO("DELIVERY_INFO"),

    /**
     * Delivery information unknown
     */
    DELIVERY_UNKNOWN("DELIVERY_UNKNOWN"),


    /**
     * Delivered successfully
     */
    DELIVERED_SUCCESS("DELIVERED_SUCCESS"),

    /**
     * Delivered failed
     */
    DELIVERED_PROBLEM("DELIVERED_PROBLEM"),

    /**
     * Delivered information available
     */
    DELIVERED_INFO("DELIVERED_INFO"),

    /**
     * Delivered unknown
     */
    DELIVERED_UNKNOWN("DELIVERED_UNKNOWN"),

    /**
     * Unknown state
     */
    UNKNOWN("UNKNOWN");


    /**
     * Stage code: 1 initial, 2 shipping, 3 delivery, 4 delivered, 0 unknown.
     */
    fun getStage(): Int {
        // This when is exhaustive with no else branch, so adding a constant without a branch here
        // fails to compile.
        return when (this) {
            INITIAL -> 1
            SHIPPING_PROGRESS,
            SHIPPING_INFO,
            SHIPPING_PROBLEM,
            SHIPPING_UNKNOWN -> 2
            DELIVERY_PROGRESS,
            DELIVERY_INFO,
            DELIVERY_PROBLEM,
            DELIVERY_UNKNOWN -> 3
            // Example: DELIVERED_PROBLEM gets stage 4 here and status 2 in getStatus.
            DELIVERED_SUCCESS,
            DELIVERED_INFO,
            DELIVERED_PROBLEM,
            DELIVERED_UNKNOWN -> 4
            // UNKNOWN alone gets 0 although it is declared last, so stage codes do not follow
            // ordinal order.
            UNKNOWN -> 0
        }
    }

    /**
     * Status code: 1 progress, 2 problem, 3 info, 4 unknown, 5 success.
     */
    fun getStatus(): Int {
        return when (this) {
            // INITIAL counts as in progress, so it shares status 1 with the two PROGRESS states.
            INITIAL,
            SHIPPING_PROGRESS,
            DELIVERY_PROGRESS -> 1
            SHIPPING_PROBLEM,
            DELIVERY_PROBLEM,
            DELIVERED_PROBLEM -> 2
            SHIPPING_INFO,
            DELIVERY_INFO,
            DELIVERED_INFO -> 3
            // UNKNOWN shares status 4 with the unknown state of each stage.
            SHIPPING_UNKNOWN,
            DELIVERY_UNKNOWN,
            DELIVERED_UNKNOWN,
            UNKNOWN -> 4
            // Only DELIVERED_SUCCESS reaches 5; no shipping or delivery state has a success
            // status.
            DELIVERED_SUCCESS -> 5
        }
    }

    companion object {
        /**
         * Ordinal keys follow declaration order: fromInt(0) is INITIAL, fromInt(2) is
         * SHIPPING_PROBLEM and fromInt(13) is UNKNOWN. Anything outside 0 to 13 returns null, and
         * reordering the constants changes these mappings.
         */
        private val map = values().associateBy(TrackingState::ordinal)
        fun fromInt(type: Int) = map[type]
        /**
         * Matching is exact and case-sensitive. Any other string, lower-case text included, throws
         * instead of mapping to UNKNOWN.
         */
        fun fromString(value: String): TrackingState {
            return when (value) {
                INITIAL.value -> INITIAL
                SHIPPING_PROGRESS.value -> SHIPPING_PROGRESS
                SHIPPING_PROBLEM.value -> SHIPPING_PROBLEM
                SHIPPING_INFO.value -> SHIPPING_INFO
                SHIPPING_UNKNOWN.value -> SHIPPING_UNKNOWN
                DELIVERY_PROGRESS.value -> DELIVERY_PROGRESS
                DELIVERY_PROBLEM.value -> DELIVERY_PROBLEM
                DELIVERY_INFO.value -> DELIVERY_INFO
                DELIVERY_UNKNOWN.value -> DELIVERY_UNKNOWN
                DELIVERED_SUCCESS.value -> DELIVERED_SUCCESS
                DELIVERED_PROBLEM.value -> DELIVERED_PROBLEM
                DELIVERED_INFO.value -> DELIVERED_INFO
                DELIVERED_UNKNOWN.value -> DELIVERED_UNKNOWN
                UNKNOWN.value -> UNKNOWN
                else -> throw IllegalArgumentException("Unrecognized value provided")
            }
        }
    }
}
