/*
 * Interface the host implements to supply account, device and app data plus string-building hooks;
 * TrackingModule.init passes one instance into the injection module.
 */
package com.meltarix.portal.android.mail.tracking

import com.meltarix.portal.android.mail.tracking.data.TrackingAccountInfo
import com.meltarix.portal.android.mail.tracking.data.TrackingAppInfo
import com.meltarix.portal.android.mail.tracking.data.TrackingDeviceInfo

interface TrackingModuleAdapter {
    /**
     * Looks up info for a given account, unlike the trackingInfo property, which takes no account.
     */
    fun getTrackingInfo(accountId: Long): TrackingAccountInfo

    val trackingInfo: TrackingAccountInfo

    val deviceInfo: TrackingDeviceInfo

    val appInfo: TrackingAppInfo

    val isInstrumentationTest: Boolean

    fun constructIndexPixelParametersLabel(
        trackingInfo: TrackingAccountInfo,
        deviceInfo: TrackingDeviceInfo
    ): String

    fun enrichTrustedMailTrackingParameters(folderType: Int, accountId: Long, parameters: String): String
}
