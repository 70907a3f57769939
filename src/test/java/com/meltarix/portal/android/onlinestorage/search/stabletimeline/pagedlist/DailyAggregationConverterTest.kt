/*
 * Checks how DailyAggregationConverter turns per-day photo counts into pages of timeline items,
 * where each day opens with a Section and then has one Placeholder per photo, and a page is cut
 * after the given number of placeholders.
 */
package com.meltarix.portal.android.onlinestorage.search.stabletimeline.pagedlist

import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineItem
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Collections
import java.util.Date
import java.util.TreeMap

/**
 * The photo timeline's pages before the photos are loaded: one section a day, one placeholder a
 * photo, each page holding page-size placeholders.
 */
class DailyAggregationConverterTest {

    private val newer = Date(2_000_000L)
    private val older = Date(1_000_000L)

    @Test
    fun daysSpillOverToTheNextPageWithTheirSectionOnTheFirst() {
        // A reverse-ordered TreeMap iterates the newest date first, so newer's three photos come
        // before older's one even though older is put first.
        val aggregation = TreeMap<Date, Int>(Collections.reverseOrder()).apply {
            put(older, 1)
            put(newer, 3)
        }

        val pages = DailyAggregationConverter().transformToPages(aggregation, 2)

        // With page size 2, only placeholders count toward a page. Page one is newer's section and
        // two placeholders. Page two is newer's third placeholder, then older's section and its
        // one placeholder.
        assertEquals(
            listOf(
                listOf(TimelineItem.Section(newer.time), TimelineItem.Placeholder(newer.time), TimelineItem.Placeholder(newer.time)),
                listOf(TimelineItem.Placeholder(newer.time), TimelineItem.Section(older.time), TimelineItem.Placeholder(older.time))
            ),
            pages
        )
    }

    @Test
    fun aLastDayWithoutPhotosAddsNoPage() {
        // linkedMapOf keeps insertion order, so the day with zero photos comes last.
        val aggregation = linkedMapOf(newer to 2, older to 0)

        val pages = DailyAggregationConverter().transformToPages(aggregation, 2)

        assertEquals(1, pages.size)
        // Newer's section and two placeholders fill the only page; the empty day adds no section
        // there and no page of its own.
        assertEquals(3, pages[0].size)
    }
}
