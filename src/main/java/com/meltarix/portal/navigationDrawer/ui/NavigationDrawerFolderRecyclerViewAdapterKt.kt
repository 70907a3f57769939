/*
 * Tells ListAdapter how to diff navigation drawer folder lists: rows match by folder ID, and a
 * matched row is redrawn only when its icon, type, count, depth or name differ.
 */
package com.meltarix.portal.navigationDrawer.ui

import androidx.recyclerview.widget.DiffUtil

import com.meltarix.portal.navigationDrawer.data.NavigationDrawerFolderRepresentation
import com.meltarix.portal.navigationDrawer.data.NavigationDrawerNonVirtualFolderRepresentation
import com.meltarix.portal.navigationDrawer.data.NavigationDrawerVirtualFolderRepresentation

internal val DIFF_CALLBACK =
    object : DiffUtil.ItemCallback<NavigationDrawerFolderRepresentation>() {
        override fun areItemsTheSame(
            oldItem: NavigationDrawerFolderRepresentation,
            newItem: NavigationDrawerFolderRepresentation
        ): Boolean {
            // Identity is the folder ID alone, so a renamed folder is treated as the same row with
            // new contents.
            return oldItem.folderId == newItem.folderId
        }

        override fun areContentsTheSame(
            oldItem: NavigationDrawerFolderRepresentation,
            newItem: NavigationDrawerFolderRepresentation
        ): Boolean {
            return oldItem.iconRes == newItem.iconRes
                    && oldItem.folderType == newItem.folderType
                    && oldItem.count == newItem.count
                    && oldItem.folderDepth == newItem.folderDepth
                    && isFolderNameTheSame(oldItem, newItem)
        }

        // Names compare only when both items are the same subtype: virtual folders by reference
        // identity, non-virtual folders by equality. A virtual and a non-virtual item with the
        // same ID always count as changed, so the row is rebound.
        private fun isFolderNameTheSame(
            oldItem: NavigationDrawerFolderRepresentation,
            newItem: NavigationDrawerFolderRepresentation
        ): Boolean {
            return if (oldItem is NavigationDrawerVirtualFolderRepresentation
                && newItem is NavigationDrawerVirtualFolderRepresentation
            ) {
                oldItem.folderName === newItem.folderName
            } else if (oldItem is NavigationDrawerNonVirtualFolderRepresentation
                && newItem is NavigationDrawerNonVirtualFolderRepresentation
            ) {
                oldItem.folderName == newItem.folderName
            } else {
                false
            }
        }
    }
