/*
 * Defines a Room database at schema version 1, without an exported schema, whose single table is
 * timelineItem.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.room

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * The Room database for the TimelineItem table.
 */
@Database(
    entities = [TimelineItem::class],
    version = 1,
    exportSchema = false
)
abstract class TimelineItemDatabase : RoomDatabase() {

    /**
     * Room generates this accessor's body, returning the DAO for timelineItem.
     */
    abstract fun timelineItemDao(): TimelineItemDao
}
