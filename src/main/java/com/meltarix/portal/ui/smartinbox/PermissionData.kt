/*
 * Holds one permission's status, type and version string and passes them between components as a
 * Parcelable. versionInt is derived from the version string on every construction, including
 * unparcelling, so it is never written to the parcel. Parcel reads must stay in the same order as
 * the writes: state, then type, then version.
 */
package com.meltarix.portal.ui.smartinbox

import android.os.Parcel
import android.os.Parcelable

data class PermissionData(
    val state: PermissionStatus = PermissionStatus.UNKNOWN,
    val type: PermissionType,
    val version: String = type.localVersion
) : Parcelable {

    val versionInt: Int = PermissionVersionStringConverter.computeVersionNameInt(version)

    /**
     * A null version string read from the parcel becomes an empty string before conversion.
     */
    constructor(parcel: Parcel) : this(
        parcel.readSerializable() as PermissionStatus,
        parcel.readSerializable() as PermissionType,
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(state)
        parcel.writeSerializable(type)
        parcel.writeString(version)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * arrayOfNulls fills the new array with nulls, hence the nullable element type.
     */
    companion object CREATOR : Parcelable.Creator<PermissionData> {
        override fun createFromParcel(parcel: Parcel): PermissionData {
            return PermissionData(parcel)
        }

        override fun newArray(size: Int): Array<PermissionData?> {
            return arrayOfNulls(size)
        }
    }
}
