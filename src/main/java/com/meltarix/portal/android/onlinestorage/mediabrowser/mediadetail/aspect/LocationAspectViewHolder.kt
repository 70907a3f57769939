/*
 * Shows where a photo was taken, using the place name when there is one and the coordinates
 * otherwise.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.aspect

import android.view.LayoutInflater
import android.view.ViewGroup
import com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.LocationData
import com.meltarix.portal.android.onlinestorage.module.R
import java.util.Locale

/** Where the photo was taken: the place name and the coordinates. */
class LocationAspectViewHolder(inflater: LayoutInflater, container: ViewGroup) :
    AspectViewHolder(inflater, container, R.drawable.cloud_ic_location) {

    fun update(locationData: LocationData?) {
        if (locationData == null) {
            show(null, null)
            return
        }
        // Locale.US keeps "." as the decimal mark whatever the device locale; five decimals, e.g.
        // 48.137154 becomes "48.13715".
        val coordinates = String.format(Locale.US, "%.5f, %.5f", locationData.latitude, locationData.longitude)
        // With an empty name the coordinates become the title and the detail is null; with a name
        // they move to the detail line.
        show(locationData.locationName.ifEmpty { coordinates }, if (locationData.locationName.isEmpty()) null else coordinates)
    }
}
