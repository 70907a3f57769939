/*
 * Builds timeline view holders whose item clicks open the clicked resource through the fragment's
 * view model. The Glide request provider and the drawable loader go to TimelineViewHolder.create
 * unchanged. The only thing added is a click listener, which reads the fragment's selection
 * tracker and view model at the moment of the click, not when the holder is created.
 */
package com.meltarix.portal.android.onlinestorage.search.stabletimeline

import android.view.ViewGroup
import com.meltarix.portal.android.onlinestorage.glide.ListGlideRequestBuilderProvider
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineItem
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineViewHolder
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.ViewHolderCreator
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.ViewHolderDrawableLoader

internal class TimelineViewHolderCreator(private val fragment: StableTimelineFragment) : ViewHolderCreator<TimelineViewHolder> {
    override fun create(
        parent: ViewGroup,
        glideRequestBuilderProvider: ListGlideRequestBuilderProvider,
        viewHolderDrawableLoader: ViewHolderDrawableLoader
    ): TimelineViewHolder {
        return TimelineViewHolder.create(
            parent,
            glideRequestBuilderProvider,
            viewHolderDrawableLoader,
            object : TimelineViewHolder.OnItemClickListener {
                override fun onItemClicked(
                    position: Int,
                    data: TimelineItem?
                ) {
                    // A click does nothing while any item is selected, so taps during selection
                    // don't open files. It also does nothing for null data or items that aren't
                    // TimelineItem.Resource, such as non-resource timeline entries.
                    if (!fragment.selectionTracker.hasSelection() && data is TimelineItem.Resource) {
                        fragment.timelineViewModel.open(data.resource)
                    }
                }
            }
        )
    }
}
