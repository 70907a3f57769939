package com.meltarix.portal.android.lib.appmon.persistence

/**
 * Persisted form of an error event; error holds the name string from ErrorEventName.
 */
data class ErrorEntity(
    val id: String,
    val error: String,
    val extraProperties: Map<String, String>,
    val increment: Int = 1
)
