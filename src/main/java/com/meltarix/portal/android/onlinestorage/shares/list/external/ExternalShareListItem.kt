package com.meltarix.portal.android.onlinestorage.shares.list.external

import android.os.Parcel
import android.os.Parcelable

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ConnectedShare
import com.meltarix.portal.android.onlinestorage.shares.list.SharesType

import kotlinx.android.parcel.Parcelize

/**
 * The external share list item
 *
 */
sealed class ExternalShareListItem : Parcelable {

    /**
     * Represents a section item
     *
     * @property type the section type
     */
    @Parcelize
    data class Section(val type: SharesType) : ExternalShareListItem()

    /**
     * Represents a resource item
     *
     * @property resource the resource at this item
     */
    @Parcelize
    data class Resource(val resource: ConnectedShare) : ExternalShareListItem()
}
