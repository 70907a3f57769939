/*
 * Holds an onboarding page's image and text resource ids as a parcelable, so they can travel in
 * fragment arguments.
 */
package com.meltarix.portal.android.onlinestorage.advertising.onboarding

import android.os.Parcel
import android.os.Parcelable

data class OnboardingPageModel(val largeImage: Int, val text: Int) : Parcelable {

    /**
     * Reads in the same order writeToParcel writes, image then text; changing one order without
     * the other swaps the two ids.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readInt())

    companion object CREATOR : Parcelable.Creator<OnboardingPageModel> {
        override fun createFromParcel(parcel: Parcel): OnboardingPageModel {
            return OnboardingPageModel(parcel)
        }

        override fun newArray(size: Int): Array<OnboardingPageModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(largeImage)
        parcel.writeInt(text)
    }

    override fun describeContents(): Int {
        return 0
    }
}
