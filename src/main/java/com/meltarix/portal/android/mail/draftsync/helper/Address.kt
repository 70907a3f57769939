/*
 * Parcelable pair of an email address and a display name, both nullable. The parcel constructor
 * must read the fields in the same order writeToParcel writes them: address, then personal.
 */
package com.meltarix.portal.android.mail.draftsync.helper

import android.os.Parcel
import android.os.Parcelable

data class Address(val address: String?, val personal: String?) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(address)
        parcel.writeString(personal)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Address> {
        override fun createFromParcel(parcel: Parcel): Address {
            return Address(parcel)
        }

        override fun newArray(size: Int): Array<Address?> {
            return arrayOfNulls(size)
        }
    }
}
