/*
 * Truncates a time to midnight of its day in the receiver calendar's time zone and mutates that
 * calendar; for example, 15:42:10.500 becomes 00:00:00.000 of the same day.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.persistency

import java.util.Calendar
import java.util.Date

/**
 * Sets this calendar to the start of the day (local time) of the given millis and returns that
 * day as a Date.
 */
internal fun Calendar.setToDayPrecisionDateAndReturnValue(millis: Long): Date {
    timeInMillis = millis
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
    return time
}
