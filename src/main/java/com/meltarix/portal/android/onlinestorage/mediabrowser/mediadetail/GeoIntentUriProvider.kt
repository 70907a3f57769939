/*
 * Builds a geo URI for a location, labelled with its name or, when the name is blank, with its
 * coordinates.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail

import android.net.Uri

object GeoIntentUriProvider {
    fun getGeoUri(locationData: LocationData): Uri {
        val locationString = if (locationData.locationName.isNotBlank()) {
            locationData.locationName
        } else {
            "${locationData.latitude}, ${locationData.longitude}"
        }
        // For latitude 1.5, longitude 2.0 and a blank name, the query is the encoded form of
        // "1.5,2.0(1.5, 2.0)".
        val uriString = "geo:" + "${locationData.latitude}" + "," + "${locationData.longitude}" +
                "?q=" + Uri.encode("${locationData.latitude},${locationData.longitude}" + "($locationString)") + "&z=17"
        return Uri.parse(uriString)
    }
}
