/*
 * Describes one connected share as read from JSON, where the "guestToken" key is bound to
 * shareHash, and lets it cross Android component boundaries as a Parcelable. writeToParcel and the
 * Parcel constructor must handle the fields in the same order. The two nullable timestamps each
 * carry an int flag before them, and permission travels as a Serializable.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty

data class ResponseConnectedShare(
    @JsonProperty("creationMillis")
    val creationMillis: Long,

    @JsonProperty("modificationMillis")
    val modificationMillis: Long,

    @JsonProperty("shareCreationMillis")
    val shareCreationMillis: Long?,

    @JsonProperty("shareExpirationMillis")
    val shareExpirationMillis: Long?,

    @JsonProperty("name")
    val name: String,

    @JsonProperty("ownerName")
    val ownerName: String,

    @JsonProperty("guestToken")
    val shareHash: String,

    @JsonProperty("permission")
    val permission: SharePermission,

    @JsonProperty("hasPin")
    val hasPin: Boolean,

    @JsonProperty("guestURI")
    val guestURI: String,

    @JsonProperty("resourceType")
    val resourceType: String,

    ) : Parcelable {
    /**
     * Reads the fields back in the order writeToParcel writes them. A flag of 0 means the
     * timestamp is null; any other flag means a long follows. Each !! throws if a string slot
     * holds null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        if (parcel.readInt() != 0) parcel.readLong() else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readSerializable() as SharePermission,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!,
    ) {
    }

    /**
     * Any change here must be mirrored in the Parcel constructor. For example, a null
     * shareCreationMillis writes only 0 and takes no long slot.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(creationMillis)
        parcel.writeLong(modificationMillis)
        parcel.writeShareCreationMillis(shareCreationMillis)
        parcel.writeShareExpirationMillis(shareExpirationMillis)
        parcel.writeString(name)
        parcel.writeString(ownerName)
        parcel.writeString(shareHash)
        parcel.writeSerializable(permission)
        // The reader turns any nonzero int back into true.
        parcel.writeInt(if (hasPin) 1 else 0)
        parcel.writeString(guestURI)
        parcel.writeString(resourceType)
    }

    /**
     * A value of 1700 is written as 1 then 1700, and null is written as 0 alone.
     */
    private fun Parcel.writeShareCreationMillis(shareCreationMillis: Long?) {
        if (shareCreationMillis != null) {
            writeInt(1)
            writeLong(shareCreationMillis)
        } else {
            writeInt(0)
        }
    }

    private fun Parcel.writeShareExpirationMillis(shareExpirationMillis: Long?) {
        if (shareExpirationMillis != null) {
            writeInt(1)
            writeLong(shareExpirationMillis)
        } else {
            writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android calls this to rebuild instances. newArray returns a null-filled array of the
     * requested size.
     */
    companion object CREATOR : Parcelable.Creator<ResponseConnectedShare> {
        override fun createFromParcel(parcel: Parcel): ResponseConnectedShare {
            return ResponseConnectedShare(parcel)
        }

        override fun newArray(size: Int): Array<ResponseConnectedShare?> {
            return arrayOfNulls(size)
        }
    }
}
