/*
 * Shows one flat RecyclerView list that mixes section header rows with share resource rows. The
 * item's class decides the view type, and that view type controls both which holder is created and
 * how it is bound. Selection is not stored in the adapter: the selection checker is asked again on
 * every bind. setList is the only way the content changes. It diffs the old snapshot against the
 * new one with InternalShareListItemDiff, swaps the list and then dispatches the granular updates.
 */
package com.meltarix.portal.android.onlinestorage.shares.list.internal.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.meltarix.portal.android.onlinestorage.adapter.AbstractResourceViewHolder
import com.meltarix.portal.android.onlinestorage.adapter.OnRecycleListener
import com.meltarix.portal.android.onlinestorage.adapter.selection.SelectionChecker
import com.meltarix.portal.android.onlinestorage.glide.ListGlideRequestBuilderProvider
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.shares.list.internal.InternalShareListItem

class InternalShareListAdapter(
    private val listGlideRequestBuilderProvider: ListGlideRequestBuilderProvider,
    private val shareListViewHolderCreator: ViewHolderCreator<AbstractResourceViewHolder>,
    private val shareListSelectionChecker: SelectionChecker<InternalShareListItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced as a whole by setList and never changed in place, so every reader sees one
     * consistent snapshot.
     */
    private var shares: List<InternalShareListItem> = mutableListOf()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts below hold only when getItemViewType and onCreateViewHolder agree. For a share
        // row, the creator has to return an InternalShareListViewHolder, or the cast throws.
        when (getItemViewType(position)) {
            VIEW_TYPE_SHARE -> (holder as InternalShareListViewHolder)
                .bind(
                    getItem(position).run { (this as InternalShareListItem.Resource).resource },
                    shareListSelectionChecker.isSelected(getItem(position))
                )
            VIEW_TYPE_SECTION -> (holder as InternalShareListSectionViewHolder)
                .bind(getItem(position) as InternalShareListItem.Section)
        }
    }

    /**
     * Payloads are ignored, so partial change notifications still trigger a full rebind of the
     * row.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        onBindViewHolder(holder, position)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Holders that implement OnRecycleListener get the same Glide provider they were created
        // with, so they can act on it before the base class recycles them.
        if (holder is OnRecycleListener) {
            holder.onRecycle(listGlideRequestBuilderProvider)
        }
        super.onViewRecycled(holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_SHARE -> shareListViewHolderCreator.create(parent, listGlideRequestBuilderProvider)
            VIEW_TYPE_SECTION -> InternalShareListSectionViewHolder.create(parent)
            else -> throw IllegalArgumentException("unknown view type $viewType")
        }
    }

    /**
     * Anything that is not a Section is treated as a share row, and the bind step then casts it to
     * Resource.
     */
    override fun getItemViewType(position: Int) =
        if (getItem(position) is InternalShareListItem.Section) VIEW_TYPE_SECTION else VIEW_TYPE_SHARE

    /**
     * A resource row uses the hash of its resourceId string as its ID. A section uses its type's
     * intValue, and any other item gets -1.
     */
    override fun getItemId(position: Int) =
        when (val item = getItem(position)) {
            is InternalShareListItem.Resource -> item.resource.resourceId.hashCode()
            is InternalShareListItem.Section -> item.type.intValue
            else -> -1
        }.toLong()

    override fun getItemCount(): Int = shares.size

    fun getItem(position: Int): InternalShareListItem = shares[position]

    fun getItems(): List<InternalShareListItem> = shares

    /**
     * Counts only Resource items and leaves section headers out. For example, [Section, R, R,
     * Section, R] gives 3, while getItemCount gives 5.
     */
    fun getSelectableItemCount() = shares.filterIsInstance<InternalShareListItem.Resource>().size

    fun setList(newShares: List<InternalShareListItem>) {
        // The diff has to be computed while shares still holds the old list. Assigning first would
        // compare the new list with itself and produce no updates.
        val diffUtil = InternalShareListItemDiff(shares, newShares)
        val diffResult = DiffUtil.calculateDiff(diffUtil)
        shares = newShares
        // Dispatching after the assignment means RecyclerView reads the new list when it rebinds
        // the changed positions.
        diffResult.dispatchUpdatesTo(this)
    }

    fun isEmpty(): Boolean {
        return shares.isEmpty()
    }

    fun getResourcesFromShareListItems(): List<Resource> {
        return shares.filterIsInstance<InternalShareListItem.Resource>().map { it.resource }
    }

    /**
     * Returns -1 when no resource matches. The index counts section rows as well, so it is an
     * adapter position, not a resource index.
     */
    fun getPosition(resourceId: String): Int =
        shares.indexOfFirst { it is InternalShareListItem.Resource && resourceId == it.resource.resourceId }

    companion object {
        private const val VIEW_TYPE_SHARE = 0
        private const val VIEW_TYPE_SECTION = 1
    }
}
