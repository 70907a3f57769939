/*
 * Adapts TimelineItemDao to TimelineStore by converting between Room rows and TimelineStoreItem
 * values. On writing, a row's date comes from the item and its day column is derived from that
 * date. On reading, a row with a resource becomes TimelineStoreItem.Resource and a row without one
 * becomes a Placeholder that keeps the row's date.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency

import androidx.sqlite.db.SimpleSQLiteQuery
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.room.TimelineItem
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.room.TimelineItemDao
import java.util.Calendar
import java.util.GregorianCalendar

/**
 * The timeline store in the account's Room database (table timelineItem). A placeholder is a row
 * without resource.
 */
class RoomTimelineStore(private val dao: TimelineItemDao) : TimelineStore {

    override fun getAllItemsSortedByDate(): List<TimelineStoreIdAndDate> =
        dao.getAllItemsSortedByDate().map { TimelineStoreIdAndDate(it.id, it.date) }

    override fun getItemsAtPositionSortedByDate(start: Int, pageSize: Int): List<TimelineStoreItem> =
        dao.getItemsAtPositionSortedByDate(start, pageSize).map { it.toStoreItem() }

    override fun hasPersistedContent(): Boolean =
        dao.hasPersistedContent(SimpleSQLiteQuery("SELECT count(*) FROM timeline_items")) > 0

    override fun insertItems(items: List<TimelineStoreItem>) {
        // Every new row carries the DAO's autoincrement id constant, so the database assigns the
        // ids, not the caller.
        dao.insertItems(items.map { it.toTimelineItem(TimelineItemDaoIds.NEW) })
    }

    override fun replaceItems(items: Map<Long, TimelineStoreItem>) {
        // Each map key becomes the id of the row built from its value.
        dao.replaceItems(items.map { (id, item) -> item.toTimelineItem(id) })
    }

    override fun removeItems(ids: List<Long>) {
        if (ids.isEmpty()) return
        // The generated DAO deletes by the rows' own ids.
        dao.removeItems(ids.map { it.toString() })
    }

    override fun cleanUpTimeline() {
        dao.deleteTimelineTable()
    }

    /** Newest stored creation time, or now when nothing is stored. */
    fun getMaxDate(): Long = dao.getMaxDate() ?: System.currentTimeMillis()

    /** Oldest stored creation time, or now when nothing is stored. */
    fun getMinDate(): Long = dao.getMinDate() ?: System.currentTimeMillis()

    private fun TimelineItem.toStoreItem(): TimelineStoreItem =
        resource?.let { TimelineStoreItem.Resource(it) } ?: TimelineStoreItem.Placeholder(date)

    private fun TimelineStoreItem.toTimelineItem(id: Long): TimelineItem {
        val resource = (this as? TimelineStoreItem.Resource)?.timelineResource
        return TimelineItem(id, date, dayOf(date), resource)
    }

    /**
     * Packs the day into one int, year*10000 + month*100 + day, with Calendar's 0-based MONTH
     * shifted by one. Day 7 of March (MONTH 2) of year Y gives Y*10000 + 307. The default time
     * zone decides which day a time falls on.
     */
    private fun dayOf(millis: Long): Int {
        val calendar = GregorianCalendar.getInstance().apply { timeInMillis = millis }
        return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 +
            calendar.get(Calendar.DAY_OF_MONTH)
    }

    private object TimelineItemDaoIds {
        const val NEW = TimelineItemDao.AUTOINCREMENTED_UNIQUE_ID
    }
}
