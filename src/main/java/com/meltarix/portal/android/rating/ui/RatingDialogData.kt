/*
 * Carries every display setting of the rating dialog through a Bundle as a Parcelable.
 * writeToParcel writes the fields, and the Parcel constructor reads them back in exactly the same
 * order.
 */
package com.meltarix.portal.android.rating.ui

import android.os.Parcel
import android.os.Parcelable

class RatingDialogData(
    val theme: Int,
    val title: String,
    val message: String,
    val iconRes: Int,
    val positiveButtonString: String,
    val negativeButtonString: String,
    val neutralButtonString: String,
    val userVoiceUrl: String,
    val cancelable: Boolean
) : Parcelable {

    /**
     * Reads must follow the write order in writeToParcel. A null string in the parcel throws
     * NullPointerException through !!.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(theme)
        parcel.writeString(title)
        parcel.writeString(message)
        parcel.writeInt(iconRes)
        parcel.writeString(positiveButtonString)
        parcel.writeString(negativeButtonString)
        parcel.writeString(neutralButtonString)
        parcel.writeString(userVoiceUrl)
        // The boolean is stored as a byte, 1 for true and 0 for false; any nonzero byte reads back
        // as true.
        parcel.writeByte(if (cancelable) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android locates this creator by the name CREATOR when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<RatingDialogData> {
        override fun createFromParcel(parcel: Parcel): RatingDialogData {
            return RatingDialogData(parcel)
        }

        override fun newArray(size: Int): Array<RatingDialogData?> {
            return arrayOfNulls(size)
        }
    }
}
