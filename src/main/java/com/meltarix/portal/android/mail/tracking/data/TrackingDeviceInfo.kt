/*
 * Gives the screen's pixel width and height and its density.
 */
package com.meltarix.portal.android.mail.tracking.data

data class TrackingDeviceInfo(
    val resolutionw: Int,
    val resolutionh: Int,
    val ppi: Float
)
