package com.meltarix.portal.android.lib.appmon.persistence

/**
 * Persisted form of a measurement event, keyed by duration name.
 */
data class MeasurementEntity(
    val id: String,
    val durations: Map<String, Long>,
    val extraProperties: Map<String, String>
)
