/*
 * Pairs an external share context with its optional pin in one parcelable value. writeToParcel
 * writes the context's own fields first and the pin last. createFromParcel reads them back in that
 * order by delegating to the context's CREATOR, so the two methods must stay in step.
 */
package com.meltarix.portal.android.onlinestorage.shares.link

import android.os.Parcel
import android.os.Parcelable

data class ExternalShareContextWithPin(val externalShareContext: ExternalShareContext, val pin: String?) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        externalShareContext.writeToParcel(parcel, 0)
        // writeString accepts null, so a missing pin is read back as null.
        parcel.writeString(pin)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ExternalShareContextWithPin> {
            override fun createFromParcel(parcel: Parcel): ExternalShareContextWithPin {
                return ExternalShareContextWithPin(ExternalShareContext.CREATOR.createFromParcel(parcel),
                        parcel.readString())
            }

            override fun newArray(size: Int): Array<ExternalShareContextWithPin?> {
                return arrayOfNulls(size)
            }
        }
    }
}
