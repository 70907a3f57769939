package com.meltarix.portal.android.lib.appmon.events

/**
 * Carries a single name and Long value, visible only inside this module.
 */
internal data class SingleDurationEvent(
    val name: String,
    val value: Long
)
