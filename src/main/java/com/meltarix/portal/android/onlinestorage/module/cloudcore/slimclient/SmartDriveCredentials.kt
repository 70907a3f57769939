/*
 * Bundles an account UUID, the Android Account and a context endpoint, and makes them Parcelable
 * so they can be passed between Android components.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient

import android.accounts.Account
import android.os.Parcel
import android.os.Parcelable

data class SmartDriveCredentials(
        val accountUuid: String,
        val account: Account,
        val contextEndpoint: String
) : Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them: string, Account, string. The
     * !! throws if any of them comes back null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readParcelable(Account::class.java.classLoader)!!,
            parcel.readString()!!) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountUuid)
        parcel.writeParcelable(account, flags)
        parcel.writeString(contextEndpoint)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds a Parcelable's factory through a static field named CREATOR, which this named
     * companion object provides.
     */
    companion object CREATOR : Parcelable.Creator<SmartDriveCredentials> {
        override fun createFromParcel(parcel: Parcel): SmartDriveCredentials {
            return SmartDriveCredentials(parcel)
        }

        override fun newArray(size: Int): Array<SmartDriveCredentials?> {
            return arrayOfNulls(size)
        }
    }
}
