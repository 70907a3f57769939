package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment

import android.os.Parcel
import android.os.Parcelable

/**
 * Where a list was scrolled to: the first visible item and how far its top is off the list's top.
 */
data class ScrollPosition(val position: Int, val offset: Int) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(position)
        parcel.writeInt(offset)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ScrollPosition> {
        override fun createFromParcel(parcel: Parcel): ScrollPosition = ScrollPosition(parcel)

        override fun newArray(size: Int): Array<ScrollPosition?> = arrayOfNulls(size)
    }
}
