/*
 * Counts timeline items per day bucket: each item's date goes through one shared calendar's
 * setToDayPrecisionDateAndReturnValue, and equal results are grouped and tallied.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency

import java.util.Date
import java.util.GregorianCalendar

internal fun getDailyAggregation(itemsSortedByDate: List<TimelineStoreItem>): Map<Date, Int> {
    val calendar = GregorianCalendar.getInstance()
    return itemsSortedByDate.map {
        calendar.setToDayPrecisionDateAndReturnValue(it.date)
    }.groupingBy { it }.eachCount()
}
