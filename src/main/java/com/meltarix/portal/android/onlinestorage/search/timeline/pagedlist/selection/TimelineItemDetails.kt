/*
 * Tells the selection library which position was touched and which key to select: the resource id
 * for resource cells, null for every other cell.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.selection

import androidx.recyclerview.selection.ItemDetailsLookup
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineItem

/**
 * The touched cell of the timeline: photos and videos are selected by their resource id, sections,
 * placeholders and the footer cannot be selected.
 */
class TimelineItemDetails(
    private val position: Int,
    private val timelineItem: TimelineItem?
) : ItemDetailsLookup.ItemDetails<String>() {

    override fun getPosition(): Int = position

    override fun getSelectionKey(): String? = (timelineItem as? TimelineItem.Resource)?.resource?.resourceId
}
