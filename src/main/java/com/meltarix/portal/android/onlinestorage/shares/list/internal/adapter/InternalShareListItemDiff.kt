/*
 * Lets DiffUtil compare two snapshots of share list items. An item's identity comes from its kind
 * plus a key: a section is keyed by its type's intValue, and a resource by its resourceId. A
 * section never matches a resource. Contents are compared only after identity matches, and they
 * check the resource fields that a row displays, so DiffUtil emits a change for a row only when
 * something visible differs.
 */
package com.meltarix.portal.android.onlinestorage.shares.list.internal.adapter

import androidx.recyclerview.widget.DiffUtil

import com.meltarix.portal.android.onlinestorage.shares.list.internal.InternalShareListItem

class InternalShareListItemDiff(
    private val oldList: List<InternalShareListItem>,
    private val newList: List<InternalShareListItem>
) : DiffUtil.Callback() {
    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    /**
     * Pairs of different kinds, or kinds other than Section and Resource, are never the same item.
     * DiffUtil then reports them as a removal plus an insertion, not a move.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val newItem = newList[newItemPosition]
        val oldItem = oldList[oldItemPosition]

        return when {
            newItem is InternalShareListItem.Section && oldItem is InternalShareListItem.Section ->
                newItem.type.intValue == oldItem.type.intValue
            newItem is InternalShareListItem.Resource && oldItem is InternalShareListItem.Resource ->
                oldItem.resource.resourceId == newItem.resource.resourceId
            else -> false
        }
    }

    /**
     * For sections, identity already covers everything the header shows, so the content check
     * repeats the type comparison.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val newItem = newList[newItemPosition]
        val oldItem = oldList[oldItemPosition]

        return when {
            newItem is InternalShareListItem.Section && oldItem is InternalShareListItem.Section ->
                newItem.type.intValue == oldItem.type.intValue
            newItem is InternalShareListItem.Resource && oldItem is InternalShareListItem.Resource -> {
                val newResource = newItem.resource
                val oldResource = oldItem.resource

                // Creation time and size are compared only for non-containers. For example, a
                // folder whose size goes from 10 to 20 counts as unchanged, while a file with the
                // same change is rebound. Because isContainer must already be equal, checking it
                // on the new resource is enough.
                newResource.name == oldResource.name &&
                    newResource.systemFolder == oldResource.systemFolder &&
                    newResource.thumbnailUri == oldResource.thumbnailUri &&
                    newResource.eTag == oldResource.eTag &&
                    newResource.isKeepOffline == oldResource.isKeepOffline &&
                    newResource.isFile == oldResource.isFile &&
                    newResource.isContainer == oldResource.isContainer &&
                    newResource.isShared == oldResource.isShared &&
                    newResource.hasSharePin() == oldResource.hasSharePin() &&
                    newResource.shareExpirationDateMillis == oldResource.shareExpirationDateMillis &&
                    newResource.modificationMillis == oldResource.modificationMillis &&
                    (newResource.isContainer ||
                        (newResource.creationMillis == oldResource.creationMillis &&
                            newResource.size == oldResource.size))
            }
            else -> false
        }
    }
}
