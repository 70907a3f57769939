/*
 * Carries the owner id and share hash that identify an external share as a parcelable value, so it
 * can travel in bundles and intents; both strings are written and read back in the same fixed
 * order.
 */
package com.meltarix.portal.android.onlinestorage.shares.link

import android.os.Parcel
import android.os.Parcelable

data class ExternalShareContext(val ownerId: String, val shareHash: String) :
        Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ownerId)
        parcel.writeString(shareHash)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ExternalShareContext> {
            override fun createFromParcel(parcel: Parcel): ExternalShareContext {
                // Reads in the order writeToParcel wrote, and the !! throws if either string comes
                // back null.
                return ExternalShareContext(parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<ExternalShareContext?> {
                return arrayOfNulls(size)
            }
        }
    }
}
