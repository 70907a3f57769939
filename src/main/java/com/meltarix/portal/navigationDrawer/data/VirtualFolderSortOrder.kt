/*
 * Maps virtual folder types to enum constants. The order in which the constants are declared sets
 * their ordinals, and enum values compare by that order.
 */
package com.meltarix.portal.navigationDrawer.data

import com.meltarix.portal.android.mail.types.FolderTypes

/**
A class that represents the sort order for the virtual folders
 */
enum class VirtualFolderSortOrder {
    GENERAL,
    CONVERSATIONS,
    SOCIAL_MEDIA,
    NEWSLETTER,
    ORDERS;

    companion object {
        /**
         * A null type or any type that is not one of the five virtual types throws
         * IllegalArgumentException.
         */
        fun getVirtualFolderOrderByType(type: Int?): VirtualFolderSortOrder =
            when (type) {
                FolderTypes.FOLDER_TYPE_GENERAL -> GENERAL
                FolderTypes.FOLDER_TYPE_CONVERSATIONS -> CONVERSATIONS
                FolderTypes.FOLDER_TYPE_SOCIAL_MEDIA -> SOCIAL_MEDIA
                FolderTypes.FOLDER_TYPE_NEWSLETTER -> NEWSLETTER
                FolderTypes.FOLDER_TYPE_ORDERS -> ORDERS
                else -> throw IllegalArgumentException("Type: $type is not virtual folder type")
            }
    }
}
