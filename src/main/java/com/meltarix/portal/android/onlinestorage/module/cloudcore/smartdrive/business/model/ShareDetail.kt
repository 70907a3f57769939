/*
 * Describes a share of one resource, covering its share id, PIN, expiry, and write and
 * notification flags, and converts it from a database Cursor and to and from an Android Parcel.
 * The Parcel constructor must read the fields in exactly the order writeToParcel writes them, and
 * each boolean travels as one byte.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model

import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable

data class ShareDetail(
    val resourceId: String,
    val shareId: String?,
    val pin: String?,
    val expirationDate: Long,
    val writable: Boolean,
    val notificationsEnabled: Boolean
) : Parcelable {

    /**
     * resourceId is read with !!, so a null string in the first slot throws, while the next two
     * strings may be null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte()) {
    }

    /**
     * Columns are found by name, and shareId comes from column shareUri; a flag is true only when
     * its stored int equals 1, so a value of 2 gives false.
     */
    constructor(cursor: Cursor) : this(
        cursor.getString(cursor.getColumnIndex("resource_id")),
        cursor.getString(cursor.getColumnIndex("shareUri")),
        cursor.getString(cursor.getColumnIndex("pin")),
        cursor.getLong(cursor.getColumnIndex("expirationMillis")),
        cursor.getInt(cursor.getColumnIndex("writable")) == 1,
        cursor.getInt(cursor.getColumnIndex("notificationsEnabled")) == 1)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(resourceId)
        parcel.writeString(shareId)
        parcel.writeString(pin)
        parcel.writeLong(expirationDate)
        parcel.writeByte(if (writable) 1 else 0)
        parcel.writeByte(if (notificationsEnabled) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShareDetail> {
        override fun createFromParcel(parcel: Parcel): ShareDetail {
            return ShareDetail(parcel)
        }

        override fun newArray(size: Int): Array<ShareDetail?> {
            return arrayOfNulls(size)
        }
    }

}
