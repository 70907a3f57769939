package com.meltarix.portal.android.lib.appmon.persistence

/**
 * Persisted form of a monitoring event; event holds the MonitoringEventName name.
 */
data class MonitoringEntity(
    val id: String,
    val event: String,
    val extraProperties: Map<String, String>,
    val increment: Int = 1
)
