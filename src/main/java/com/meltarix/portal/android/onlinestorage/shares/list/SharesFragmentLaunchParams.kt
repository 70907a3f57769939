/*
 * Carries the launch arguments for the shares list as a Parcelable. writeToParcel and the private
 * Parcel constructor must handle the five fields in the same order. @JvmOverloads lets Java
 * callers pass only leading arguments and take defaults for the rest.
 */
package com.meltarix.portal.android.onlinestorage.shares.list

import android.os.Parcel
import android.os.Parcelable

data class SharesFragmentLaunchParams @JvmOverloads constructor(
    val selectSharedWithMeTab: Boolean = false,
    val openResourceId: String? = null,
    val openResourceName: String? = null,
    val accountId: String? = null,
    val fromNotification: Boolean = false
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flag: Int) {
        // Booleans travel as ints, written as 1 or 0 and read back as true for any nonzero value.
        dest.writeInt(if (selectSharedWithMeTab) 1 else 0)
        dest.writeString(openResourceId)
        dest.writeString(openResourceName)
        dest.writeString(accountId)
        dest.writeInt(if (fromNotification) 1 else 0)
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; reordering either side would
     * misassign the values.
     */
    private constructor(source: Parcel) : this(
        source.readInt() != 0,
        source.readString(),
        source.readString(),
        source.readString(),
        source.readInt() != 0
    )

    companion object {
        // @JvmField exposes CREATOR as the static field that Android's Parcelable lookup requires.
        @JvmField
        val CREATOR: Parcelable.Creator<SharesFragmentLaunchParams> =
            object: Parcelable.Creator<SharesFragmentLaunchParams> {
                override fun createFromParcel(source: Parcel): SharesFragmentLaunchParams =
                    SharesFragmentLaunchParams(source)
                override fun newArray(size: Int): Array<SharesFragmentLaunchParams?> =
                    arrayOfNulls(size)
            }
    }

}
