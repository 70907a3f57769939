/*
 * Drawer entry for a non-virtual folder: it adds a name and passes all other values unchanged to
 * the base class.
 */
package com.meltarix.portal.navigationDrawer.data

class NavigationDrawerNonVirtualFolderRepresentation(
        folderId: Long,
        folderType: Int,
        val folderName: String,
        iconRes: Int,
        count: Long, folderDepth: Long
) : NavigationDrawerFolderRepresentation(folderId, folderType, iconRes, count,folderDepth)
