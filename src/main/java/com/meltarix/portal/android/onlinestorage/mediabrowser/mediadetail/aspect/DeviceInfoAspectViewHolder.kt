/*
 * Shows the camera model as the title and the exposure settings as the detail, dropping any
 * setting that is null.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.aspect

import android.view.LayoutInflater
import android.view.ViewGroup
import com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.DeviceInfo
import com.meltarix.portal.android.onlinestorage.module.R

/** The camera and its settings for the shot. */
class DeviceInfoAspectViewHolder(inflater: LayoutInflater, container: ViewGroup) :
    AspectViewHolder(inflater, container, R.drawable.cloud_ic_camera) {

    fun update(deviceInfo: DeviceInfo?) {
        if (deviceInfo == null) {
            show(null, null)
            return
        }
        // Example: fNumber "f/1.8" and ISOValue "ISO 100" with the other two null give "f/1.8
        // ISO 100"; with all four null this is "", which hides the detail line.
        val settings = listOfNotNull(deviceInfo.fNumber, deviceInfo.exposureTime, deviceInfo.lensLength, deviceInfo.ISOValue)
            .joinToString("   ")
        // An empty model becomes null, so the row hides only when the model and all settings are
        // both missing.
        show(deviceInfo.model.ifEmpty { null }, settings)
    }
}
