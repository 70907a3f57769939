/*
 * Holds a device model and optional exposure settings, all as text.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail

data class DeviceInfo(
    val model: String,
    val exposureTime: String?,
    val fNumber: String?,
    val lensLength: String?,
    val ISOValue: String?
)
