package com.meltarix.portal.navigationDrawer.data

import androidx.annotation.StringRes

/**
 * A smart inbox category in the drawer: its title is a string resource, not a stored name.
 */
class NavigationDrawerVirtualFolderRepresentation(
        folderId: Long,
        folderType: Int,
        @StringRes val folderName: Int,
        iconRes: Int,
        count: Long, folderDepth: Long
) : NavigationDrawerFolderRepresentation(folderId, folderType, iconRes, count, folderDepth)
