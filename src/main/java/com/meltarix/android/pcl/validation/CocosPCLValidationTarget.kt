package com.meltarix.android.pcl.validation

/**
 * What downloaded layers are checked against: the app's language picks a layer's content, and
 * layers that ended before [utcTime] (seconds, UTC) are not stored.
 */
data class CocosPCLValidationTarget(
    val debugMode: Boolean,
    val language: String,
    val utcTime: Long
)
