/*
 * The list adapter reports row events here and the implementer decides what they do. In the
 * activity, clicks on folders without subfolders do nothing and drags are refused while
 * alphabetical sorting is on. syncClicked passes the new state the user asked for.
 */
package com.meltarix.portal.ui.foldermanagement.view

import androidx.recyclerview.widget.RecyclerView
import com.meltarix.portal.ui.foldermanagement.data.FolderManagementFolderItem

/**
 * What the rows of the folder management list report to their screen.
 */
internal interface FolderManagementAdapterCallback {
    fun itemClicked(folder: FolderManagementFolderItem)

    fun startDrag(viewHolder: RecyclerView.ViewHolder)

    fun alphabeticSortingClicked(isChecked: Boolean)

    fun deleteClicked(folder: FolderManagementFolderItem)

    fun renameClicked(folder: FolderManagementFolderItem)

    fun expireDaysChangeClicked(folder: FolderManagementFolderItem)

    fun syncClicked(folder: FolderManagementFolderItem, sync: Boolean)
}
