/*
 * Carries one mail attachment's ids, URIs, size, status and content metadata between Android
 * components as a Parcelable. writeToParcel writes all fifteen fields in declaration order, and
 * the Parcel constructor reads them back in exactly that order, so any field change must touch
 * both. The CREATOR companion rebuilds instances from a Parcel.
 */
package com.meltarix.portal.ui.attachment

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class Attachment(val id: Long,
                 val name: String,
                 val attachmentUri: String?,
                 var temporaryUriFactoryUri: String?,
                 var attachmentLocalPathUri: Uri?,
                 val size: Long,
                 val attachmentId: Long,
                 var accountId: Long,
                 var status: Int,
                 var action: Int,
                 var androidStoreData: String?,
                 val mailId: Long,
                 val contentType: String,
                 val cid: String?,
                 val inline: Boolean) : Parcelable {
    /**
     * The reads use !! for name and contentType, so a null in either slot throws. inline comes
     * back true for any nonzero byte.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readParcelable(Uri::class.java.classLoader),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readString(),
            parcel.readByte() != 0.toByte()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(attachmentUri)
        parcel.writeString(temporaryUriFactoryUri)
        // The Uri is written as a nested Parcelable, which is why the reader passes the Uri class
        // loader.
        parcel.writeParcelable(attachmentLocalPathUri, flags)
        parcel.writeLong(size)
        parcel.writeLong(attachmentId)
        parcel.writeLong(accountId)
        parcel.writeInt(status)
        parcel.writeInt(action)
        parcel.writeString(androidStoreData)
        parcel.writeLong(mailId)
        parcel.writeString(contentType)
        parcel.writeString(cid)
        // The boolean goes out as byte 1 or 0, which matches the reader's nonzero test.
        parcel.writeByte(if (inline) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Attachment> {
        override fun createFromParcel(parcel: Parcel): Attachment {
            return Attachment(parcel)
        }

        override fun newArray(size: Int): Array<Attachment?> {
            return arrayOfNulls(size)
        }
    }

}
