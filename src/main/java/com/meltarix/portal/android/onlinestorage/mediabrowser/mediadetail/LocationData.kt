/*
 * Coordinates plus a display name, which may be empty.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail

data class LocationData(val latitude: Double, val longitude: Double, val locationName: String)
