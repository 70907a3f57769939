package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist

import javax.inject.Inject

import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.TimelineStoreItem
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.room.toResourceLight

/**
 * Maps [TimelineStoreItem] to [TimelineItem].
 */
class TimelineStoreItemToTimelineItemConverter @Inject constructor() {

    /**
     * Maps a [TimelineStoreItem] to [TimelineItem].
     *
     * @param timelineStoreItem the item from the store
     * @return the corresponding [TimelineItem]
     * @see TimelineStoreItem
     * @see TimelineItem
     */
    fun mapToTimelineItem(timelineStoreItem: TimelineStoreItem): TimelineItem {
        // Anything that is not a Resource, including any future subtype, becomes a Placeholder
        // carrying only its date.
        return if (timelineStoreItem is TimelineStoreItem.Resource) {
            // map from persistency object to an UI object
            TimelineItem.Resource(timelineStoreItem.timelineResource.toResourceLight())
        } else {
            // Keeps the slot and its date so the list shows a gap where the resource is not
            // loaded.
            TimelineItem.Placeholder(timelineStoreItem.date)
        }
    }
}
