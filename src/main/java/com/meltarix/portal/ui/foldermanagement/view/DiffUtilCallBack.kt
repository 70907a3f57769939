/*
 * Tells DiffUtil how two snapshots of folder list entries relate, so the adapter can animate only
 * what changed between them.
 */
package com.meltarix.portal.ui.foldermanagement.view

import androidx.recyclerview.widget.DiffUtil

import com.meltarix.portal.ui.foldermanagement.data.FolderManagementItem

internal class DiffUtilCallBack(
    private val oldMailFolderList: List<FolderManagementItem>,
    private val newMailFolderList: List<FolderManagementItem>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldMailFolderList.size
    }

    override fun getNewListSize(): Int {
        return newMailFolderList.size
    }

    /**
     * Entries count as the same row when their ids match, even if other fields differ.
     */
    override fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean {
        return oldMailFolderList[oldPosition].id == newMailFolderList[newPosition].id
    }

    /**
     * Folder items compare by data-class equality; two header instances are different objects, so
     * they never match here.
     */
    override fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean {
        return oldMailFolderList[oldPosition] == newMailFolderList[newPosition]
    }
}
