/*
 * Abstracts one account's stored timeline: callers read it in date order, whole or by page, and
 * change it by inserting, replacing and removing items keyed by the store's row ids.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency

/**
 * The timeline of one account as stored on the device: items sorted by date, each a resource or a
 * placeholder for a resource not loaded yet. Ids are the store's own row ids.
 */
interface TimelineStore {

    fun getAllItemsSortedByDate(): List<TimelineStoreIdAndDate>

    /**
     * Called without arguments, it returns every item, starting at position 0 with page size
     * Int.MAX_VALUE.
     */
    fun getItemsAtPositionSortedByDate(start: Int = 0, pageSize: Int = Int.MAX_VALUE): List<TimelineStoreItem>

    /** True once the timeline was stored at least once, even if it is empty now. */
    fun hasPersistedContent(): Boolean

    fun insertItems(items: List<TimelineStoreItem>)

    /** Puts each item in place of the stored item with the given id. */
    fun replaceItems(items: Map<Long, TimelineStoreItem>)

    fun removeItems(ids: List<Long>)

    fun cleanUpTimeline()
}

/** The row id and date (millis) of a stored timeline item. */
data class TimelineStoreIdAndDate(val id: Long, val date: Long)
