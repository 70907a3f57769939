/*
 * Reduces a server permission list to the four smart inbox states a settings screen needs, and
 * reads the smart inbox permission's version. The view model rebuilds this object after every load
 * or upload.
 */
package com.meltarix.portal.ui.smartinbox

/**
 * The states of the smart inbox permissions of one account, as the settings screens show them.
 */
data class SmartInboxSettingsData(
    val smartInbox: PermissionStatus = PermissionStatus.UNKNOWN,
    val optimizeQuality: PermissionStatus = PermissionStatus.UNKNOWN,
    val smartAds: PermissionStatus = PermissionStatus.UNKNOWN,
    val packageTracking: PermissionStatus = PermissionStatus.UNKNOWN
) {

    /**
     * Only VALID counts as on; INVALID and UNKNOWN both read as off.
     */
    val isSmartInboxFeatureEnabled: Boolean
        get() = smartInbox == PermissionStatus.VALID

    companion object {

        /**
         * Permissions missing from the list stay UNKNOWN.
         */
        @JvmStatic
        fun fromPermissionsList(permissions: List<PermissionData>): SmartInboxSettingsData {
            // If the list holds duplicates, the first entry of a type wins; e.g. [SI_MANUAL VALID,
            // SI_MANUAL INVALID] gives optimizeQuality VALID.
            fun stateOf(type: PermissionType) = permissions.firstOrNull { it.type == type }?.state ?: PermissionStatus.UNKNOWN
            // Arguments follow the constructor's parameter order, so SI_MANUAL feeds
            // optimizeQuality.
            return SmartInboxSettingsData(
                stateOf(PermissionType.SI_SMART_INBOX),
                stateOf(PermissionType.SI_MANUAL),
                stateOf(PermissionType.SI_INTEREST_BASED_ADS),
                stateOf(PermissionType.SI_TRACK_AND_TRACE)
            )
        }

        /**
         * The server's version of the smart inbox permission; an empty string when the list has
         * none.
         */
        @JvmStatic
        fun getSmartInboxPermissionVersion(permissions: List<PermissionData>): String =
            permissions.firstOrNull { it.type == PermissionType.SI_SMART_INBOX }?.version ?: ""
    }
}
