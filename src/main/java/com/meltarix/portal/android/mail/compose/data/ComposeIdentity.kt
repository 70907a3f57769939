/*
 * Describes a sender identity for composing and lets it travel as a Parcelable. writeToParcel and
 * the Parcel constructor must keep the same field order: a long, four strings, a long, then the
 * boolean written as a string.
 */
package com.meltarix.portal.android.mail.compose.data

import android.os.Parcel
import android.os.Parcelable

data class ComposeIdentity(
    val id: Long = 0,
    val identity: String = "",
    val address: String = "",
    val name: String = "",
    val signature: String = "",
    val accountId: Long = 0,
    val pgpEnabled: Boolean = false
) : Parcelable {

    /**
     * A signature of only whitespace counts as no signature.
     */
    fun hasSignature(): Boolean = signature.isNotBlank()

    /**
     * Only the identity string is returned, so any text built from this object shows neither
     * address nor name.
     */
    override fun toString(): String {
        return identity
    }

    /**
     * Reads must follow writeToParcel's order exactly; each !! throws if a string read back is
     * null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readString()!!.toBoolean()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(identity)
        parcel.writeString(address)
        parcel.writeString(name)
        parcel.writeString(signature)
        parcel.writeLong(accountId)
        // Written as "true" or "false"; toBoolean on read gives false for any other text.
        parcel.writeString(pgpEnabled.toString())
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Parcelable requires to
     * rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<ComposeIdentity> {
        override fun createFromParcel(parcel: Parcel): ComposeIdentity {
            return ComposeIdentity(parcel)
        }

        override fun newArray(size: Int): Array<ComposeIdentity?> {
            return arrayOfNulls(size)
        }
    }
}
