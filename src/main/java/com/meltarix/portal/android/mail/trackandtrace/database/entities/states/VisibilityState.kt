/*
 * Two-value visibility flag with lookups by ordinal and by stored string.
 */
package com.meltarix.portal.android.mail.trackandtrace.database.entities.states

enum class VisibilityState(val value: String) {

    /**
     * Order/Shipment is visible
     */
    VISIBLE("VISIBLE"),

    /**
     * Order/Shipment is archived
     */
    ARCHIVED("ARCHIVED");

    companion object {
        /**
         * fromInt(0) is VISIBLE and fromInt(1) is ARCHIVED; any other int returns null.
         */
        private val map = VisibilityState.values().associateBy(VisibilityState::ordinal)
        fun fromInt(type: Int) = map[type]
        /**
         * Matching is exact; any other string throws IllegalArgumentException.
         */
        fun fromString(value: String): VisibilityState {
            return when (value) {
                VISIBLE.value -> VISIBLE
                ARCHIVED.value -> ARCHIVED
                else -> throw IllegalArgumentException("Unrecognized value provided")
            }
        }
    }

}
