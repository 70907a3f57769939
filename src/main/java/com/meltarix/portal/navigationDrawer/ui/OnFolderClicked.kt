/*
 * Single-method callback interface that carries only the id of the tapped folder.
 */
package com.meltarix.portal.navigationDrawer.ui

/**
 * Told the id of the folder the user tapped in the navigation drawer.
 */
interface OnFolderClicked {
    fun onFolderClicked(folderId: Long)
}
