/*
 * Picks one of three formats by comparing the calendar fields of the mail time and of now in the
 * configured time zone and locale. It then formats the mail time in that same zone.
 */
package com.meltarix.portal.ui.utils

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Formats a mail's date for a list row relative to now: the time for a mail of today, day and
 * month for an earlier mail of this year, and the full short date otherwise.
 */
class MailTimeFormatter @JvmOverloads constructor(
    private val locale: Locale = Locale.getDefault(),
    private val timeZone: TimeZone = TimeZone.getDefault()
) {

    fun format(mailTimeMillis: Long, nowMillis: Long): String {
        val mail = calendarOf(mailTimeMillis)
        val now = calendarOf(nowMillis)
        // The checks run in order, same day first and then same year; e.g. a mail from 23:00
        // yesterday, formatted at 08:00 today, falls to the year check and shows day and month.
        val format: DateFormat = when {
            mail.sameDayAs(now) -> DateFormat.getTimeInstance(DateFormat.SHORT, locale)
            mail.get(Calendar.YEAR) == now.get(Calendar.YEAR) -> SimpleDateFormat(DAY_AND_MONTH, locale)
            else -> DateFormat.getDateInstance(DateFormat.SHORT, locale)
        }
        // Without this the format would use its own zone and could disagree with the day chosen
        // above.
        format.timeZone = timeZone
        return format.format(Date(mailTimeMillis))
    }

    private fun calendarOf(millis: Long): Calendar =
        Calendar.getInstance(timeZone, locale).apply { timeInMillis = millis }

    private fun Calendar.sameDayAs(other: Calendar): Boolean =
        get(Calendar.YEAR) == other.get(Calendar.YEAR) && get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR)

    private companion object {
        const val DAY_AND_MONTH = "d. MMM"
    }
}
