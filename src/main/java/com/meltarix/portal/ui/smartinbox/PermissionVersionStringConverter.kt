package com.meltarix.portal.ui.smartinbox

class PermissionVersionStringConverter {
    companion object {

        /**
         * Converts version name to int
         *
         * @param versionName : name of the version we want to convert
         * @return the int that represents the versionName
         */
        @JvmStatic
        @Suppress("TooGenericExceptionCaught")
        fun computeVersionNameInt(versionName: String): Int = try {
            // A suffix after the first "-" is dropped, so "1.0.2-beta" reads as 1.0.2. Example:
            // "1.1.0" gives 100000 + 1000 + 0 = 101000.
            val versions = versionName.substringBefore("-").split(".")
            when (versions.size) {
                // Any non-numeric part throws inside toInt and the catch returns -1, as do four or
                // more parts.
                1 -> versions[0].toInt() * 100000
                2 -> versions[0].toInt() * 100000 + versions[1].toInt() * 1000
                3 -> versions[0].toInt() * 100000 + versions[1].toInt() * 1000 + versions[2].toInt() * 10
                else -> -1
            }
        } catch (e: Exception) {
            -1
        }
    }
}
