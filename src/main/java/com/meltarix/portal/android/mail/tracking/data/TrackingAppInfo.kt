/*
 * Holds the app and account facts a tracker reads: brand, version, advertising ID with its opt-out
 * flag, and the reach session type.
 */
package com.meltarix.portal.android.mail.tracking.data

import de.infonline.lib.IOLSessionType

data class TrackingAppInfo(
    val hasAtLeastOneAccount: Boolean,
    val appBrand: Int,
    val versionCode: Int,
    val versionNameAndCalculatedVersionCode: String,
    val useReachTracking: Boolean,
    val useToastEndpoint: Boolean,
    val advertisingId: String,
    val advertisingOptedOut: Boolean,
    val iolSessionType: IOLSessionType
)
