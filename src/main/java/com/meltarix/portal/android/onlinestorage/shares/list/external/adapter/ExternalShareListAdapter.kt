/*
 * Adapts a mixed list of section headers and share resources for a RecyclerView. The view type
 * comes from the item's class. Share rows are made by the injected creator and get their selection
 * state from the SelectionChecker on every bind. Section rows use the static factory. setList
 * diffs the current list against the new one with ExternalShareListItemDiff, then swaps the list
 * and dispatches the changes.
 */
package com.meltarix.portal.android.onlinestorage.shares.list.external.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.meltarix.portal.android.onlinestorage.adapter.selection.SelectionChecker
import com.meltarix.portal.android.onlinestorage.shares.list.external.ExternalShareListItem

class ExternalShareListAdapter(
    private val externalShareListViewHolderCreator: ViewHolderCreator<ExternalShareListViewHolder>,
    private val selectionChecker: SelectionChecker<ExternalShareListItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var shares: List<ExternalShareListItem> = listOf()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            // Selection is looked up again on each bind, so a rebind refreshes the checked state.
            VIEW_TYPE_SHARE -> (holder as ExternalShareListViewHolder)
                .bind(getItem(position) as ExternalShareListItem.Resource, selectionChecker.isSelected(getItem(position)))
            VIEW_TYPE_SECTION -> (holder as ExternalShareListSectionViewHolder)
                .bind(getItem(position) as ExternalShareListItem.Section)
        }
    }

    /**
     * Payloads are ignored, so every partial update becomes a full rebind.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        onBindViewHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_SHARE -> externalShareListViewHolderCreator.create(parent)
            VIEW_TYPE_SECTION -> ExternalShareListSectionViewHolder.create(parent)
            else -> throw IllegalArgumentException("unknown view type $viewType")
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (getItem(position) is ExternalShareListItem.Section) {
            VIEW_TYPE_SECTION
        } else {
            VIEW_TYPE_SHARE
        }
    }

    /**
     * Resource rows use the hash code of their shareHash, and section rows use the int value of
     * their type.
     */
    override fun getItemId(position: Int): Long = when (val item = getItem(position)) {
        is ExternalShareListItem.Resource -> item.resource.shareHash.hashCode().toLong()
        is ExternalShareListItem.Section -> item.type.intValue.toLong()
        else -> RecyclerView.NO_ID
    }

    override fun getItemCount(): Int = shares.size

    fun getItem(position: Int) = shares[position]

    /**
     * Linear scan that returns the first Resource whose shareHash matches, or -1 if none does,
     * including when the list holds only sections.
     */
    fun getPosition(shareHash: String): Int {
        shares.forEachIndexed { index, externalShareListItem ->
            if (externalShareListItem is ExternalShareListItem.Resource) {
                if (shareHash == externalShareListItem.resource.shareHash) {
                    return index
                }
            }
        }
        return -1
    }

    fun setList(newShares: List<ExternalShareListItem>) {
        // The diff must be computed before the list is replaced, and the updates are dispatched
        // after the swap, so getItemCount already reflects the new list when the notifications
        // arrive.
        val diffResult = DiffUtil.calculateDiff(ExternalShareListItemDiff(shares, newShares))
        shares = newShares
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * Only Resource items count, because section headers can't be selected.
     */
    fun getSelectableItemCount() = shares.filterIsInstance<ExternalShareListItem.Resource>().size

    fun getResourcesFromShareListItems() = shares.filterIsInstance<ExternalShareListItem.Resource>()

    fun isEmpty() = shares.isEmpty()

    companion object {
        private const val VIEW_TYPE_SHARE = 0
        private const val VIEW_TYPE_SECTION = 1
    }
}
