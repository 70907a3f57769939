/*
 * Names a tracking brand, with the country left empty unless given.
 */
package com.meltarix.portal.android.mail.tracking.data

data class TrackingBrand (
    val brand: String,
    val country: String = "",
)
