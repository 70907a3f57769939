/*
 * Holds a list's scroll state and carries it through a Parcel. writeToParcel writes position then
 * offset, and createFromParcel reads them in that same order. Kotlin evaluates constructor
 * arguments left to right, so the two reads match the two writes.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment

import android.os.Parcel
import android.os.Parcelable

/**
 * Where a list was scrolled to: the first visible item and how far its top is moved from the top
 * of the list, in pixels.
 */
data class ScrollPosition(val position: Int, val offset: Int) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(position)
        dest.writeInt(offset)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ScrollPosition> {
            override fun createFromParcel(source: Parcel) = ScrollPosition(source.readInt(), source.readInt())

            override fun newArray(size: Int) = arrayOfNulls<ScrollPosition>(size)
        }
    }
}
