/*
 * Carries the filters for a photo timeline search and converts them to and from an Android Parcel:
 * the media type, an optional year range, a free-text place and a list of GeoSearch entries.
 * writeToParcel and createFromParcel must stay in lockstep. Each nullable field except the text is
 * preceded by an int flag, 1 for present and 0 for absent. The reader then consumes the same
 * values in the same order.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline

import android.os.Parcel
import android.os.Parcelable

data class TimelineSearchParams(
    val mType: SearchMediaType = SearchMediaType.ALL,
    val fromYear: Int? = null,
    val toYear: Int? = null,
    val geoSearchByText: String? = null,
    val geoSearchByIds: List<GeoSearch>? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The enum is stored by name, so the valueOf call in createFromParcel needs the same
        // constant to exist on the reading side.
        parcel.writeString(mType.name)
        if (fromYear != null) {
            parcel.writeInt(1)
            parcel.writeInt(fromYear)
        } else {
            parcel.writeInt(0)
        }
        if (toYear != null) {
            parcel.writeInt(1)
            parcel.writeInt(toYear)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(geoSearchByText)
        if (geoSearchByIds != null) {
            parcel.writeInt(1)
            // Example: two GeoSearch entries write the ints 1 and 2, then each entry's own fields
            // in list order.
            parcel.writeInt(geoSearchByIds.size)
            for (geoSearch in geoSearchByIds) {
                geoSearch.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<TimelineSearchParams> {
        override fun createFromParcel(parcel: Parcel): TimelineSearchParams {
            val mType = SearchMediaType.valueOf(parcel.readString()!!)
            val hasFromYear = parcel.readInt()
            val fromYear = if (hasFromYear != 0) parcel.readInt() else null
            val hasToYear = parcel.readInt()
            val toYear = if (hasToYear != 0) parcel.readInt() else null
            val geoSearchByText = parcel.readString()
            val hasIds = parcel.readInt()
            val geoSearchByIds = if (hasIds != 0) {
                val size = parcel.readInt()
                val array = ArrayList<GeoSearch>(size)
                // Runs size times, counting from size down to 1; a size of 0 reads no entries and
                // yields an empty list rather than null.
                for (i in size downTo 1) {
                    array.add(GeoSearch.CREATOR.createFromParcel(parcel))
                }
                array
            } else {
                null
            }
            return TimelineSearchParams(mType, fromYear, toYear, geoSearchByText, geoSearchByIds)
        }

        override fun newArray(size: Int): Array<TimelineSearchParams?> {
            return arrayOfNulls(size)
        }
    }
}
