package com.meltarix.portal.android.lib.appmon.events

/**
 * Carries a single name and Long value.
 */
data class SingleDurationEvent(
    val name: String,
    val value: Long
)
