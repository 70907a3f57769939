/*
 * Order progress states, each carrying its name as its string value, with lookups by ordinal and
 * by string.
 */
package com.meltarix.portal.android.mail.trackandtrace.database.entities.states

enum class ProgressState(val value: String) {
    INITIAL("INITIAL"),
    CONFIRMED("CONFIRMED"),
    SHIPPED("SHIPPED"),
    COMPLETED("COMPLETED");

    companion object {
        /**
         * Keyed by declaration position, so fromInt(0) is INITIAL and fromInt(3) is COMPLETED;
         * ints out of range give null.
         */
        private val map = ProgressState.values().associateBy(ProgressState::ordinal)
        fun fromInt(type: Int) = map[type]
        /**
         * Unlike fromInt, an unknown string throws instead of returning null, and the message
         * includes the bad value.
         */
        fun fromString(value: String): ProgressState {
            return when (value) {
                INITIAL.value -> INITIAL
                CONFIRMED.value -> CONFIRMED
                SHIPPED.value -> SHIPPED
                COMPLETED.value -> COMPLETED
                else -> throw IllegalArgumentException("Unrecognized value provided: $value")
            }
        }
    }
}
