/*
 * Drives the folder management RecyclerView from one list of entries holding an optional header
 * row followed by folder rows. setNewFolderList rebuilds that list, diffs it against the current
 * one and dispatches minimal updates. The view type comes from the entry class and selects the
 * holder. The header reads the sorting flag held here, while folder rows bind their own item. Drag
 * moves swap entries in place.
 */
package com.meltarix.portal.ui.foldermanagement.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.meltarix.portal.ui.foldermanagement.data.FolderManagementAlphabeticalSortingHeaderItem
import com.meltarix.portal.ui.foldermanagement.data.FolderManagementFolderItem
import com.meltarix.portal.ui.foldermanagement.data.FolderManagementItem

import de.web.mobile.android.mail.R

import java.util.Collections

internal class FolderManagementListAdapter(
    private val callback: FolderManagementAdapterCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The only data source; the header, when present, is at index 0.
     */
    private val mutableFolderList = mutableListOf<FolderManagementItem>()
    /**
     * Shown by the header row at bind time, not stored in any item.
     */
    private var isAlphabeticalSortingEnabled: Boolean = false

    /**
     * Returns the backing list itself, not a copy, so callers see reorders made by onItemMove.
     */
    fun getFolderList() = mutableFolderList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 0 is the header; any other type gets a folder row holder.
        return if (viewType == 0) {
            FolderManagementAlphabeticalSortingItemViewHolder(
                (parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                    R.layout.folder_management_list_header,
                    parent,
                    false
                ), callback
            )
        } else {
            FolderManagementListItemViewHolder(
                (parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                    R.layout.folder_management_item,
                    parent,
                    false
                ), callback
            )
        }
    }

    override fun getItemCount(): Int {
        return mutableFolderList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Only the header class maps to 0; every other entry is treated as a folder item.
        return if (mutableFolderList[position] is FolderManagementAlphabeticalSortingHeaderItem) 0 else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 0) {
            val alphabeticalSortingHumanFolderViewHolder =
                holder as FolderManagementAlphabeticalSortingItemViewHolder
            alphabeticalSortingHumanFolderViewHolder.bind(this.isAlphabeticalSortingEnabled)
        } else {
            val folderViewHolder = holder as FolderManagementListItemViewHolder
            // This cast holds because the only non-header entries added are folder items.
            folderViewHolder.bind(mutableFolderList[position] as FolderManagementFolderItem)
        }
    }

    /**
     * Callers pass isRootFolder true only where the header should appear; a root with two folders
     * yields three entries, header first.
     */
    fun setNewFolderList(newFolderManagementFolderList: List<FolderManagementFolderItem>, isRootFolder: Boolean) {
        val folderManagementListTmp = mutableListOf<FolderManagementItem>()
        if (isRootFolder) {
            // A fresh header object each call compares unequal to the old one, so position 0 is
            // rebound on every update.
            folderManagementListTmp.add(FolderManagementAlphabeticalSortingHeaderItem())
        }
        folderManagementListTmp.addAll(newFolderManagementFolderList)

        // Must run before clear: the callback holds this same list object as the old list, and
        // clearing first would diff against nothing.
        val diffUtil = DiffUtil.calculateDiff(DiffUtilCallBack(mutableFolderList, folderManagementListTmp))
        mutableFolderList.clear()
        mutableFolderList.addAll(folderManagementListTmp)

        // Dispatched after the swap so rebinding reads the new entries.
        diffUtil.dispatchUpdatesTo(this)
    }

    fun onItemMove(fromPosition: Int, toPosition: Int) {
        // Swapping equals a single move when the positions are neighbours, for example 2 to 3.
        Collections.swap(mutableFolderList, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
    }

    fun setAlphabeticSorting(isAlphabeticalSorting: Boolean) {
        this.isAlphabeticalSortingEnabled = isAlphabeticalSorting
        // Rebinding position 0 refreshes the checkbox; that position is the header only when the
        // list was built with isRootFolder true.
        notifyItemChanged(0)
    }
}
