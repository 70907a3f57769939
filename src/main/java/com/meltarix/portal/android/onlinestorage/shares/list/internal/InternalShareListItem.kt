/*
 * Models rows of the internal share list, either a section header for a share type or a wrapped
 * Resource, both parcelable so they can be stored in a Bundle.
 */
package com.meltarix.portal.android.onlinestorage.shares.list.internal

import android.os.Parcelable
import com.meltarix.portal.android.onlinestorage.shares.list.SharesType
import kotlinx.android.parcel.Parcelize

sealed class InternalShareListItem : Parcelable {

    /**
     * These abstract declarations make each subclass supply equality; the data classes do so with
     * generated implementations.
     */
    abstract override fun equals(other: Any?): Boolean

    abstract override fun hashCode(): Int

    @Parcelize
    data class Section(val type: SharesType) : InternalShareListItem()

    @Parcelize
    data class Resource(val resource: com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource) : InternalShareListItem()
}
