/*
 * Value holding a placement id, probability, network type and ad size; equality compares all four.
 */
package com.meltarix.portal.ads

import com.google.android.gms.ads.AdSize

data class AdPlacement(
    val placementId: String,
    val probability: Float,
    val adNetworkType: AdNetworkType,
    val adSize: AdSize
)
