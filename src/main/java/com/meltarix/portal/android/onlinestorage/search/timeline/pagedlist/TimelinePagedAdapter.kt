/*
 * A RecyclerView adapter for the timeline. It maps each TimelineItem to one of four view types,
 * creates and binds the matching view holders, and supplies stable ids, fast-scroll section titles
 * and Glide preload candidates. Items come from the inherited paged list through getItem and
 * currentList, and RESOURCE_COMPARATOR tells the diffing which old and new items correspond.
 * Selection state is asked of the selection checker at every bind rather than stored in items.
 * Both preload methods check preloadEnabled, so clearing it stops new preload requests.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist

import android.text.TextUtils
import android.text.format.DateFormat
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.ListPreloader
import com.bumptech.glide.RequestBuilder
import com.futuremind.recyclerviewfastscroll.SectionTitleProvider
import com.meltarix.portal.android.onlinestorage.adapter.OnRecycleListener
import com.meltarix.portal.android.onlinestorage.adapter.selection.SelectionChecker
import com.meltarix.portal.android.onlinestorage.glide.ListGlideRequestBuilderProvider
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineType
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.genericpaging.PagedAdapter

import java.util.Date

import timber.log.Timber

class TimelinePagedAdapter(
    private val timelineViewHolderCreator: ViewHolderCreator<TimelineViewHolder>,
    private val viewHolderDrawableLoader: ViewHolderDrawableLoader,
    private val listGlideRequestBuilderProvider: ListGlideRequestBuilderProvider,
    private val timelineSelectionChecker: SelectionChecker<TimelineItem>,
    private val onCloudClickedListener: TimelineSectionWithStatusViewHolder.OnCloudClickedListener,
    private val timelineType: TimelineType
) : PagedAdapter<TimelineItem>(RESOURCE_COMPARATOR),
    ListPreloader.PreloadModelProvider<ResourceLight>, SectionTitleProvider {

    /**
     * Payloads are ignored and every change triggers a full rebind. As a result, the newItem
     * payload from RESOURCE_COMPARATOR has no separate effect.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        onBindViewHolder(viewHolder, position)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The view type is worked out again from the current item, so it matches what
        // onCreateViewHolder built for this position.
        when (getItemViewType(position)) {
            VIEW_TYPE_MEDIA -> {
                val resourceViewHolder = viewHolder as TimelineViewHolder
                // Every item that is neither a section nor a footer lands here, placeholders
                // included, because they fall into the else branch of getItemViewType.
                resourceViewHolder.bind(getItem(position)!!, timelineSelectionChecker.isSelected(getItem(position)!!))
            }

            VIEW_TYPE_SECTION -> {
                val sectionViewHolder = viewHolder as TimelineSectionViewHolder
                sectionViewHolder.bind(getItem(position) as TimelineItem.Section)
            }

            VIEW_TYPE_SECTION_WITH_STATUS -> {
                val sectionViewHolder = viewHolder as TimelineSectionWithStatusViewHolder
                sectionViewHolder.bind(getItem(position) as TimelineItem.Section)
            }

            VIEW_TYPE_FOOTER -> {
                val timelineFooterViewHolder = viewHolder as TimelineFooterViewHolder
                timelineFooterViewHolder.bind(getItem(position) as TimelineItem.Footer)
            }
        }
    }

    override fun onViewRecycled(viewHolder: RecyclerView.ViewHolder) {
        // Holders that implement OnRecycleListener get the Glide provider so they can release
        // their image requests before the base recycling runs.
        if (viewHolder is OnRecycleListener) {
            viewHolder.onRecycle(listGlideRequestBuilderProvider)
        }
        super.onViewRecycled(viewHolder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_MEDIA -> timelineViewHolderCreator.create(
                parent,
                listGlideRequestBuilderProvider,
                viewHolderDrawableLoader
            )

            VIEW_TYPE_SECTION -> TimelineSectionViewHolder.create(parent)
            VIEW_TYPE_SECTION_WITH_STATUS -> TimelineSectionWithStatusViewHolder.create(parent, onCloudClickedListener)
            VIEW_TYPE_FOOTER -> TimelineFooterViewHolder.create(parent)
            else -> throw IllegalArgumentException("unknown view type $viewType")
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // Only a section at position 0 in the regular timeline gets the status header. The
            // same section in another timeline type, or a section at position 5, uses
            // VIEW_TYPE_SECTION.
            position == 0 &&
                getItem(position) is TimelineItem.Section &&
                timelineType == TimelineType.TIMELINE_REGULAR
            -> VIEW_TYPE_SECTION_WITH_STATUS
            getItem(position) is TimelineItem.Section -> VIEW_TYPE_SECTION
            getItem(position) is TimelineItem.Footer -> VIEW_TYPE_FOOTER
            else -> VIEW_TYPE_MEDIA
        }
    }

    override fun getItemId(position: Int): Long {
        // Resources are keyed by the hash of their id, so the id stays the same when a placeholder
        // is replaced. Sections and placeholders use their timestamp, and a null item returns
        // NO_ID.
        return when (val item = getItem(position)) {
            is TimelineItem.Resource -> item.resource.resourceId.hashCode().toLong()
            is TimelineItem.Section -> item.timestamp
            is TimelineItem.Placeholder -> item.timestamp
            is TimelineItem.Footer -> item.hashCode().toLong()
            null -> RecyclerView.NO_ID
        }
    }

    val loadedResources: List<ResourceLight>
        get() {
            val loadedItems = mutableListOf<ResourceLight>()
            currentList?.forEach { timelineItem ->
                if (timelineItem is TimelineItem.Resource) {
                    loadedItems.add(timelineItem.resource)
                }
            }
            return loadedItems
        }

    /**
     * Gives the fast-scroll bubble a short month name and four-digit year for the item's
     * timestamp.
     */
    override fun getSectionTitle(position: Int): String {
        var dateInMillis = getItem(position)?.timestamp
        if (dateInMillis == null) {
            Timber.e("Item was == null. Cannot generate date for it")
            // A missing item falls back to the current time, so the bubble still shows a label
            // instead of failing.
            dateInMillis = System.currentTimeMillis()
        }
        return DateFormat.format("MMM yyyy", Date(dateInMillis)).toString()
    }

    override fun getPreloadItems(position: Int): List<ResourceLight> {
        // Returns at most one resource, and only when it is a Resource item with a non-empty
        // thumbnail URI.
        val preloadItems = emptyList<ResourceLight>().toMutableList()
        val items = currentList
        if (preloadEnabled && items != null) {
            val timelineItem = items[position]
            if (timelineItem is TimelineItem.Resource) {
                val resource: ResourceLight = timelineItem.resource
                val thumbnailUri = resource.thumbnailUri
                if (thumbnailUri.isNullOrEmpty().not()) {
                    preloadItems.add(resource)
                } else {
                    Timber.w("Image or Video without thumbnail: %s", resource.name)
                }
            }
        }
        return preloadItems
    }

    /**
     * Read by both preload methods on every call, so changing it takes effect for the next preload
     * requests.
     */
    var preloadEnabled: Boolean = true

    override fun getPreloadRequestBuilder(resource: ResourceLight): RequestBuilder<*>? {
        return if (preloadEnabled && !TextUtils.isEmpty(resource.thumbnailUri)) {
            // Asks for the low-resolution thumbnail request for the resource. Only items already
            // filtered by getPreloadItems reach this call.
            listGlideRequestBuilderProvider.provideGlideRequestBuilderWithLowResThumbnail(
                resource.toResource(),
                true
            )
        } else {
            null
        }
    }

    companion object {

        private const val VIEW_TYPE_MEDIA = 0
        private const val VIEW_TYPE_SECTION = 1
        private const val VIEW_TYPE_SECTION_WITH_STATUS = 2
        private const val VIEW_TYPE_FOOTER = 3

        val RESOURCE_COMPARATOR = object : DiffUtil.ItemCallback<TimelineItem>() {
            override fun areItemsTheSame(oldItem: TimelineItem, newItem: TimelineItem): Boolean {
                // The existing placeholder rule lets a loaded item take over the placeholder's row
                // instead of being animated as a removal and an insertion.
                return if (oldItem is TimelineItem.Placeholder) {
                    // A placeholder counts as the same item as whatever takes its position.
                    true
                } else if (oldItem is TimelineItem.Resource && newItem is TimelineItem.Resource) {
                    oldItem.resource.resourceId == newItem.resource.resourceId
                } else {
                    // Sections, footers and mixed-type pairs are matched by plain equality.
                    oldItem == newItem
                }
            }

            override fun areContentsTheSame(oldItem: TimelineItem, newItem: TimelineItem): Boolean {
                return oldItem == newItem
            }

            override fun getChangePayload(oldItem: TimelineItem, newItem: TimelineItem): Any? {
                // The new item is handed back as the payload, but the payload overload of
                // onBindViewHolder does not read it.
                return newItem
            }
        }
    }

    /**
     * Scans the loaded list one item at a time and returns the first matching index. It returns -1
     * when the id is absent or currentList is null.
     */
    fun getPosition(resourceId: String): Int {
        currentList?.forEachIndexed { index, timelineItem ->
            if (timelineItem is TimelineItem.Resource &&
                resourceId == timelineItem.resource.resourceId
            ) {
                return index
            }
        }

        return -1
    }
}
