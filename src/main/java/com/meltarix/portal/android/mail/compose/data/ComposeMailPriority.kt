/*
 * Maps compose priorities to integer values, 1 for high, 3 for normal and 5 for low, and parcels
 * that integer instead of the ordinal.
 */
package com.meltarix.portal.android.mail.compose.data

import android.os.Parcel
import android.os.Parcelable

enum class ComposeMailPriority(val priority: Int) : Parcelable {

    NORMAL(3),

    LOW(5),

    HIGH(1);

    companion object CREATOR : Parcelable.Creator<ComposeMailPriority> {
        /**
         * Any value other than 1 or 5, for example 0 or 3, resolves to NORMAL, so an unexpected
         * parcelled value still yields a priority.
         */
        fun fromInt(value: Int) = when (value) {
            1 -> HIGH
            5 -> LOW
            else -> NORMAL
        }

        // The parcel holds the priority value, not the ordinal
        override fun createFromParcel(parcel: Parcel): ComposeMailPriority {
            return fromInt(parcel.readInt())
        }

        override fun newArray(size: Int): Array<ComposeMailPriority?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(priority)
    }

    override fun describeContents(): Int {
        return 0
    }
}
