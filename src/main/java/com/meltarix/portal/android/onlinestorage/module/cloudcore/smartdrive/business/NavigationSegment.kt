/*
 * Holds one navigation step, a resource plus an optional scroll position, and moves it through an
 * Android Parcel. writeToParcel writes resource then scrollPosition, and the Parcel constructor
 * reads them back in that same order.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business

import android.os.Parcel
import android.os.Parcelable

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.ScrollPosition

data class NavigationSegment(
        val resource: Resource,
        var scrollPosition: ScrollPosition? = ScrollPosition(0, 0)
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readParcelable(Resource::class.java.classLoader)!!,
            parcel.readParcelable(ScrollPosition::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(resource, flags)
        // Must stay second so it lines up with the constructor's second read.
        parcel.writeParcelable(scrollPosition, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR because Android looks this field up by name when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<NavigationSegment> {
        override fun createFromParcel(parcel: Parcel): NavigationSegment {
            return NavigationSegment(parcel)
        }

        override fun newArray(size: Int): Array<NavigationSegment?> {
            return arrayOfNulls(size)
        }
    }

}
