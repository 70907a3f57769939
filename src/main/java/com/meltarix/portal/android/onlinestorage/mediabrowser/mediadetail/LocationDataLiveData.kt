/*
 * Publishes a LocationData built from coordinates and an optional geo record, joining the record's
 * address parts into one comma-separated name.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail

import androidx.lifecycle.LiveData

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.UiGeo

class LocationDataLiveData : LiveData<LocationData>() {
    fun resolveLocationData(latitude: Double, longitude: Double, uiGeo: UiGeo?) {
        // postValue may be called from a background thread; observers receive the value later on
        // the main thread.
        postValue(LocationData(latitude, longitude, convertGeoDataToString(uiGeo)))
    }

    private fun convertGeoDataToString(uiGeo: UiGeo?): String {
        if (uiGeo != null) {
            val collectedAddress = mutableListOf<String>()
            // Parts go from street to country, and null parts are skipped, so a record with only a
            // city and a country gives "City, Country".
            listOfNotNull(
                uiGeo.streetName,
                uiGeo.suburbName,
                uiGeo.cityName,
                uiGeo.countyName,
                uiGeo.stateName,
                uiGeo.countryName
            )
                .forEach {
                    collectedAddress.add(it)
                }
            if (collectedAddress.size > 0) {
                return collectedAddress.joinToString(", ")
            }
        }
        // A null record, or one with no parts, yields an empty name, which GeoIntentUriProvider
        // replaces with the coordinates.
        return ""
    }
}
