/*
 * Converts permission states to and from their stored integer and their name; any value that
 * matches nothing falls back to UNKNOWN instead of throwing.
 */
package com.meltarix.portal.ui.smartinbox

/**
 * State of a permission: stored by [value], sent to the server by name.
 */
enum class PermissionStatus(val value: Int) {
    /**
     * Stored by value, so renumbering these would misread states already saved.
     */
    UNKNOWN(0),
    VALID(1),
    INVALID(2);

    companion object {

        /**
         * Unknown values map to UNKNOWN.
         */
        @JvmStatic
        fun fromInt(value: Int): PermissionStatus = values().firstOrNull { it.value == value } ?: UNKNOWN

        /**
         * Matches the constant name, ignoring case; anything else is UNKNOWN.
         */
        @JvmStatic
        fun fromString(value: String): PermissionStatus = values().firstOrNull { it.name.equals(value, ignoreCase = true) } ?: UNKNOWN
    }
}
