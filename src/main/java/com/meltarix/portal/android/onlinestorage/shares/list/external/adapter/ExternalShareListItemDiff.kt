/*
 * Compares the old and new share lists for DiffUtil. Sections match by the int value of their
 * type, and resources match by shareHash. Contents are equal when the section types match, or when
 * the resources are equal. An item of one kind never matches an item of the other kind.
 */
package com.meltarix.portal.android.onlinestorage.shares.list.external.adapter

import androidx.recyclerview.widget.DiffUtil

import com.meltarix.portal.android.onlinestorage.shares.list.external.ExternalShareListItem

class ExternalShareListItemDiff(
    private val oldList: List<ExternalShareListItem>,
    private val newList: List<ExternalShareListItem>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val newItem = newList[newItemPosition]
        val oldItem = oldList[oldItemPosition]
        return if (newItem is ExternalShareListItem.Section && oldItem is ExternalShareListItem.Section) {
            // For sections the identity check and the contents check are the same, so a matched
            // header never receives a change notification.
            newItem.type.intValue == oldItem.type.intValue
        } else if (newItem is ExternalShareListItem.Resource && oldItem is ExternalShareListItem.Resource) {
            oldItem.resource.shareHash == newItem.resource.shareHash
        } else {
            false
        }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val newItem = newList[newItemPosition]
        val oldItem = oldList[oldItemPosition]
        return if (newItem is ExternalShareListItem.Section && oldItem is ExternalShareListItem.Section) {
            newItem.type.intValue == oldItem.type.intValue
        } else if (newItem is ExternalShareListItem.Resource && oldItem is ExternalShareListItem.Resource) {
            // This depends on the equals of the resource type: any differing field causes a
            // rebind.
            newItem.resource == oldItem.resource
        } else {
            false
        }
    }
}
