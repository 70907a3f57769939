package com.meltarix.portal.android.lib.appmon.events

/**
 * Data class for Error. Only a name is needed.
 */
data class ErrorEventName(
    val name: String
)
