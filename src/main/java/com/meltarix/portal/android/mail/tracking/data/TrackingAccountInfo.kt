/*
 * Per-account tracking data bundling a MobsiProfile and brand; tcStringAvailable is false unless
 * set.
 */
package com.meltarix.portal.android.mail.tracking.data

data class TrackingAccountInfo(
    val accountName: String?,
    val uuid: String,
    val usesPushFolderMode: Boolean,
    val mobsiProfile: MobsiProfile,
    val brand: TrackingBrand,
    val testgroupsString: String,
    val tcStringAvailable: Boolean = false
)
