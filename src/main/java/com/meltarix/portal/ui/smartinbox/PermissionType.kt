/*
 * Maps each permission kind to a local version string and the name it carries in JSON, converting
 * both ways through fromJsonRepresentation and toJsonRepresentation.
 */
package com.meltarix.portal.ui.smartinbox

enum class PermissionType(val localVersion: String, private val jsonRepresentation: String) {
    SI_SMART_INBOX("1.1.0", "SI_SMART_INBOX"),
    SI_MANUAL("1.0.2", "SI_MANUAL"),
    SI_TRACK_AND_TRACE("1.0.2", "SI_TRACK_AND_TRACE"),
    SI_INTEREST_BASED_ADS("1.0.3", "SI_INTEREST_BASED_ADS"),
    NL_GMX_MOBILE_TEST_1("1.0.0", "NL_GMXMAGAZIN_MOBILETEST1"),
    NL_GMX_MOBILE_TEST_2("1.0.0", "NL_GMXMAGAZIN_MOBILETEST2"),
    NL_WEBDE_MOBILE_TEST_1("1.0.0", "NL_WEBDEINFORMIERT_MOBILETEST1"),
    NL_WEBDE_MOBILE_TEST_2("1.0.0", "NL_WEBDEINFORMIERT_MOBILETEST2");

    companion object {

        /**
         * Scans every entry in declaration order; first throws NoSuchElementException when no JSON
         * name matches.
         */
        fun fromJsonRepresentation(string: String): PermissionType = values().first { it.jsonRepresentation == string }
    }

    fun toJsonRepresentation() = jsonRepresentation
}
