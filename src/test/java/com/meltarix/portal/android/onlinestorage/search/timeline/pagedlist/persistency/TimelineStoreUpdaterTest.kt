/*
 * Runs TimelineStoreUpdater against a RoomTimelineStore over an in-memory Room database. The
 * updater first fills the store with one placeholder per photo from per-day counts. updatePage
 * then replaces a page of placeholders with Resources. A list size that differs from the stored
 * one raises TimelineHasChangedException. The field initializers build a new database for every
 * test, and closeDatabase releases it afterwards.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency

import androidx.room.Room
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceType
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineHasChangedException
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency.room.TimelineItemDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date
import java.util.GregorianCalendar

/**
 * The photo timeline kept on the device follows the server's per-day counts: days get
 * placeholders, loaded pages replace them with the photos, days gone on the server are dropped.
 */
@RunWith(RobolectricTestRunner::class)
class TimelineStoreUpdaterTest {

    /**
     * allowMainThreadQueries lets the DAO run synchronously on the test thread, which Room
     * otherwise refuses.
     */
    private val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), TimelineItemDatabase::class.java)
        .allowMainThreadQueries()
        .build()
    private val store = RoomTimelineStore(database.timelineItemDao())

    @After
    fun closeDatabase() = database.close()

    /**
     * Only the day varies between calls, so a larger dayOfMonth is a newer date.
     */
    private fun day(dayOfMonth: Int): Date = GregorianCalendar(2020, 4, dayOfMonth).time

    /**
     * The file's timestamp is noon of the given day, which places it inside that day's section;
     * the other constructor arguments are fixed for every photo.
     */
    private fun photo(id: String, dayOfMonth: Int) = Resource(
        id, "$id.jpg", "$id.jpg", "image/jpeg", ResourceType.FILE, "etag-$id", null, 10L, false, null, null,
        GregorianCalendar(2020, 4, dayOfMonth, 12, 0).timeInMillis, null, "photos", false, -1L, false, null, 0L, 0L
    )

    @Test
    fun daysGetPlaceholdersThatLoadedPagesReplace() {
        val updater = TimelineStoreUpdater(store)
        // Counts of 2 and 1 give three placeholders, which the next assertions check. The size
        // check is waived for this first fill.
        updater.updateWithNewDailyAggregationsAndInitialize(mapOf(day(2) to 2, day(1) to 1), ignoreListsSizeInconsistency = true)

        assertEquals(3, store.getAllItemsSortedByDate().size)
        assertTrue(store.getItemsAtPositionSortedByDate().all { it is TimelineStoreItem.Placeholder })
        assertTrue(store.hasPersistedContent())

        val page = listOf(photo("a", 2), photo("b", 2), photo("c", 1))
        // The last argument, 3, matches the three stored items, so no exception is thrown; true
        // reports that placeholders were replaced.
        assertTrue(updater.updatePage(0, 3, page, 3, ignoreListsSizeInconsistency = false))
        val stored = store.getItemsAtPositionSortedByDate()
        // The ids are sorted before comparing because the order of the two photos on the same day
        // is not checked.
        assertEquals(listOf("a", "b", "c"), stored.map { (it as TimelineStoreItem.Resource).timelineResource.resourceId }.sorted())
        // The same page again changes nothing.
        assertFalse(updater.updatePage(0, 3, page, 3, ignoreListsSizeInconsistency = false))
    }

    @Test(expected = TimelineHasChangedException::class)
    fun aChangedListSizeIsReported() {
        val updater = TimelineStoreUpdater(store)
        updater.updateWithNewDailyAggregationsAndInitialize(mapOf(day(1) to 2), ignoreListsSizeInconsistency = true)
        // Two items are stored but the call gives a total of 5, and that mismatch makes updatePage
        // throw.
        updater.updatePage(0, 2, listOf(photo("a", 1)), 5, ignoreListsSizeInconsistency = false)
    }

    @Test
    fun daysGoneOrShrunkOnTheServerAreDropped() {
        val updater = TimelineStoreUpdater(store)
        updater.updateWithNewDailyAggregationsAndInitialize(mapOf(day(3) to 2, day(1) to 1), ignoreListsSizeInconsistency = true)

        try {
            // Day 1 disappears and day 3 drops from 2 to 1. Whether or not this call throws, the
            // store must afterwards hold only day 3's single item.
            updater.updateWithNewDailyAggregationsAndInitialize(mapOf(day(3) to 1), ignoreListsSizeInconsistency = false)
        } catch (expected: TimelineHasChangedException) {
            // The caller has to reload the pages it already handed out.
        }
        val left = store.getAllItemsSortedByDate()
        assertEquals(1, left.size)
        // The item left carries the start of day 3, the key it was created under.
        assertEquals(day(3).time, left.single().date)
    }
}
