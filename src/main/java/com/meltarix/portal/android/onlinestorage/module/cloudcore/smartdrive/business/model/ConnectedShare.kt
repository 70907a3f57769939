/*
 * Holds a share's owner, hash, type, name, pin flag, expiration and creation times, and
 * write/read/delete flags. It is parceled by hand through a companion Parceler that @Parcelize
 * uses instead of generated code. A missing expiration or creation time is stored as -1: the
 * secondary constructor does this for expiration and write() does it for creation time. As a
 * result, create() gives back -1 rather than null for a creation time that was null. create() and
 * write() must read and write the same fields in the same order and with the same types.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.android.parcel.Parceler
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ConnectedShare(
    val ownerName: String,
    val shareHash: String,
    val resourceType: String,
    val name: String,
    val hasPin: Boolean,
    val shareExpirationMillis: Long,
    val shareCreationMillis: Long?,
    val writable: Boolean,
    val readable: Boolean,
    val deletable: Boolean
) : Parcelable {

    /**
     * Kotlin picks this overload only when the expiration argument is typed Long?; a null value
     * becomes -1.
     */
    constructor(
        ownerName: String,
        shareHash: String,
        resourceType: String,
        name: String,
        hasPin: Boolean,
        shareExpirationMillis: Long?,
        shareCreationMillis: Long?,
        writable: Boolean,
        readable: Boolean,
        deletable: Boolean
    ) : this(
        ownerName,
        shareHash,
        resourceType,
        name,
        hasPin,
        shareExpirationMillis ?: -1,
        shareCreationMillis,
        writable,
        readable,
        deletable
    )

    @Suppress("DEPRECATED_PARCELER") // the parcelize plugin still generates through the old Parceler
    companion object : Parceler<ConnectedShare> {

        // Booleans come back as true for any non-zero byte. The !! on each readString() expects
        // the matching field to have been written as a non-null string.
        override fun create(parcel: Parcel): ConnectedShare {
            return ConnectedShare(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readByte() != 0.toByte(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readByte() != 0.toByte(),
                parcel.readByte() != 0.toByte(),
                parcel.readByte() != 0.toByte()
            )
        }

        // Field order has to match the order read in create()
        override fun ConnectedShare.write(parcel: Parcel, flags: Int) {
            parcel.writeString(ownerName)
            parcel.writeString(shareHash)
            parcel.writeString(resourceType)
            parcel.writeString(name)
            // Each flag is written as one byte, 1 or 0.
            parcel.writeByte(if (hasPin) 1 else 0)
            parcel.writeLong(shareExpirationMillis)
            parcel.writeLong(shareCreationMillis ?: -1L)
            parcel.writeByte(if (writable) 1 else 0)
            parcel.writeByte(if (readable) 1 else 0)
            parcel.writeByte(if (deletable) 1 else 0)
        }
    }
}
