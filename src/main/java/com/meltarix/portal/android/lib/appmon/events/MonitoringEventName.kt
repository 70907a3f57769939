package com.meltarix.portal.android.lib.appmon.events

/**
 * Data class for monitoring reports. Just name is needed.
 */
data class MonitoringEventName(
    val name: String
)
