/*
 * Carries an uploaded file's name and id, and implements Parcelable by hand so it can be put into
 * a Bundle or Intent and rebuilt through CREATOR.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.resourcebrowser

import android.os.Parcel
import android.os.Parcelable

data class UploadedInternalFile(
    val name: String,
    val id: Long
) : Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them; a null name would make the !!
     * throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeLong(id)
    }

    override fun describeContents(): Int {
        // Returns 0 because the parcel holds no file descriptors.
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UploadedInternalFile> {
        override fun createFromParcel(parcel: Parcel): UploadedInternalFile {
            return UploadedInternalFile(parcel)
        }

        override fun newArray(size: Int): Array<UploadedInternalFile?> {
            return arrayOfNulls(size)
        }
    }
}
