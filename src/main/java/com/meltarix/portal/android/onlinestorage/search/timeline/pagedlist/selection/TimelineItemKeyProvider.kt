/*
 * Maps adapter positions to resource ids for the selection library, using cached scope. Only
 * resource items get a key, so they are the only items that can be selected. Positions for keys
 * are looked up through the adapter.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.selection

import androidx.recyclerview.selection.ItemKeyProvider
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineItem
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelinePagedAdapter

class TimelineItemKeyProvider(
    private val timelinePagedAdapter: TimelinePagedAdapter
) : ItemKeyProvider<String>(ItemKeyProvider.SCOPE_CACHED) {

    override fun getKey(position: Int): String? {
        val item = timelinePagedAdapter.getItem(position)
        // Any non-resource item returns a null key, which keeps it out of selection.
        return if (item is TimelineItem.Resource) {
            item.resource.resourceId
        } else {
            null
        }
    }

    override fun getPosition(key: String) = timelinePagedAdapter.getPosition(key)
}
