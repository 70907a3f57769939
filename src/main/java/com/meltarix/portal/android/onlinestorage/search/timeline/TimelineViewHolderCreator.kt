/*
 * Builds timeline view holders by passing the given Glide request provider and drawable loader to
 * TimelineViewHolder.create, along with a click listener bound to the fragment. A click opens the
 * item's resource through the fragment's view model only when no selection is active and the item
 * is a resource; all other clicks are ignored.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline

import android.view.ViewGroup
import com.meltarix.portal.android.onlinestorage.glide.ListGlideRequestBuilderProvider
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineItem
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineViewHolder
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.ViewHolderCreator
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.ViewHolderDrawableLoader

/**
 * This class creates a TimelineViewHolder.
 */
class TimelineViewHolderCreator(
    private val fragment: TimelineFragment
) : ViewHolderCreator<TimelineViewHolder> {
    /**
     * Runs once per new holder; the listener captures the fragment, so selection state is read at
     * click time, not at creation.
     */
    override fun create(
        parent: ViewGroup,
        glideRequestBuilderProvider: ListGlideRequestBuilderProvider,
        viewHolderDrawableLoader: ViewHolderDrawableLoader
    ): TimelineViewHolder {
        return TimelineViewHolder.create(
            parent = parent,
            requestBuilderProvider = glideRequestBuilderProvider,
            viewHolderDrawableLoader = viewHolderDrawableLoader,
            onItemClickListener = object : TimelineViewHolder.OnItemClickListener {
                override fun onItemClicked(position: Int, timelineItem: TimelineItem?) {
                    // While a selection exists, taps never open items; null and non-Resource items
                    // never open anything either.
                    if (!fragment.selectionTracker.hasSelection() && timelineItem is TimelineItem.Resource) {
                        fragment.timelineViewModel.open(timelineItem.resource)
                    }
                }
            }
        )
    }
}
