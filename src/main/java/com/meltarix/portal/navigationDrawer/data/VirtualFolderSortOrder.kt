package com.meltarix.portal.navigationDrawer.data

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
         * Maps a folder type to its sort order; enum declaration order gives the ranking.
         */
        fun getVirtualFolderOrderByType(type: Int?): VirtualFolderSortOrder =
            when (type) {
                // Type 12 ranks first even though 10 and 11 are lower numbers.
                12 -> GENERAL
                13 -> CONVERSATIONS
                14 -> SOCIAL_MEDIA
                10 -> NEWSLETTER
                11 -> ORDERS
                else -> throw IllegalArgumentException("Type: $type is not virtual folder type")
            }
    }
}
