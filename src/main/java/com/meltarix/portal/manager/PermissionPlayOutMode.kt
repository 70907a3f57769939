package com.meltarix.portal.manager

/**
 * Order is not relied on by the shown code; values are persisted and parsed by name only.
 */
enum class PermissionPlayOutMode {
    FORCED, CAMPAIGN, ALL;

    companion object {

        /**
         * Parses given string to the [PermissionPlayOutMode].
         *
         * @param string string that should be parsed.
         * @return parsed [PermissionPlayOutMode] object or default value in case of an invalid string.
         */
        @JvmStatic
        fun parseValue(string: String): PermissionPlayOutMode {
            // valueOf is case-sensitive, so "forced" also falls back to CAMPAIGN.
            return try {
                valueOf(string)
            } catch (e: IllegalArgumentException) {
                CAMPAIGN
            }
        }
    }
}
