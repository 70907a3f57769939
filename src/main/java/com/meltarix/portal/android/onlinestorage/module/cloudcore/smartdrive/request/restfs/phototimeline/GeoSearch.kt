/*
 * Pairs a place level with its id and carries both across a Parcel.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline

import android.os.Parcel
import android.os.Parcelable

/**
 * A place the timeline is filtered by: its level and its id.
 */
data class GeoSearch(val type: GeoLocationType, val id: String) : Parcelable {

    /**
     * The level is written by its enum name and read back with valueOf, so renaming a constant
     * breaks parcels already written. Fields are read in the order they are written, and
     * createFromParcel's !! throws when a string is missing.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type.name)
        parcel.writeString(id)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<GeoSearch> {
        override fun createFromParcel(parcel: Parcel): GeoSearch =
            GeoSearch(GeoLocationType.valueOf(parcel.readString()!!), parcel.readString()!!)

        override fun newArray(size: Int): Array<GeoSearch?> = arrayOfNulls(size)
    }
}
