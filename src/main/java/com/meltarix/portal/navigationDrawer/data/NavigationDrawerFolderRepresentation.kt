/*
 * Shared base for drawer folder entries: id, type, icon resource, count and depth.
 */
package com.meltarix.portal.navigationDrawer.data

abstract class NavigationDrawerFolderRepresentation(
        val folderId: Long,
        val folderType: Int,
        val iconRes: Int,
        val count: Long,
        val folderDepth: Long
)
