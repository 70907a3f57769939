package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery

/**
 * TimelineItem Dao. This dao contains all the operations to handle timeline items.
 */
@Dao
interface TimelineItemDao {

    /**
     * Passing AUTOINCREMENTED_UNIQUE_ID as the id makes Room treat the row as new. Any other value
     * that matches a stored row is replaced under the REPLACE strategy.
     */
    companion object {
        /**
         * The TimelineItem entity has the id as autoincrement value.
         *
         * We pass this constant to Room when we create a new TimelineItem, with it, Room will
         * auto generate an unique identifier for the inserted TimelineItem.
         */
        const val AUTOINCREMENTED_UNIQUE_ID = 0L
    }

    /**
     * On an empty table max and min return SQL NULL, which is why the result is nullable.
     */
    @Query("SELECT max(date) FROM timelineItem")
    fun getMaxDate(): Long?

    @Query("SELECT min(date) FROM timelineItem")
    fun getMinDate(): Long?

    /**
     * Inserts a list of items into the database, if there is a conflict the old data will be replaced.
     * @param newItems List of items to insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertItems(newItems: List<TimelineItem>)

    /**
     * Inserts a collection of items into the database, conflicting old data will be replaced.
     * @param newItems Collection of items to insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun replaceItems(newItems: Collection<TimelineItem>)

    /**
     * Removes all the items with the provided resource ids.
     * @param ids List of ids
     */
    @Query("DELETE FROM timelineItem WHERE resource_resourceId IN (:ids)")
    fun removeItems(ids: List<String>)

    /**
     * The caller builds the full SQL. The value returned is whatever single number that query
     * selects.
     */
    @RawQuery
    fun hasPersistedContent(query: SupportSQLiteQuery): Long

    @Query("SELECT count(*) FROM timelineItem")
    fun getItemsCount(): Int

    /**
     * Retrieves a list of [TimelineItem] from the DB sorted by date. This list will start at
     * position [position] and have a size of [count]. The [TimelineItem.day] contains an integer
     * with the form Year-Month-Day. For example if [TimelineItem.day] is 20191204 the timeline
     * item was created at day 20191204 (2019 - December - 4).
     * @param position Position where the list will start.
     * @param count Size of the list to be retrieved.
     * @return List with the [TimelineItem]s starting at [position].
     */
    @Query(
        "SELECT * FROM timelineItem " +
                "ORDER BY date ASC " +
                "LIMIT :position, :count"
    )
    /**
     * Rows with the same date have no defined order among themselves, so paging with LIMIT may
     * return them in a different order from page to page.
     */
    fun getItemsAtPositionSortedByDate(position: Int, count: Int): List<TimelineItem>

    @Query(
        "SELECT * FROM timelineItem " +
                "ORDER BY date ASC"
    )
    /**
     * Loads the whole table in one list, sorted the same way as the paged query.
     */
    fun getAllItemsSortedByDate(): List<TimelineItem>

    /**
     * Removes all the contents from the TimelineItem table.
     */
    @Query("DELETE FROM timelineItem")
    fun deleteTimelineTable()
}
