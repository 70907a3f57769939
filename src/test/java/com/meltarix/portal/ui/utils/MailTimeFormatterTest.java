/*
 * Checks which of three forms MailTimeFormatter picks by comparing the mail's time with the
 * current time as calendar dates in the Berlin zone, with German formats: the time alone on the
 * same day, day and month name on an earlier day of the year, and the short numeric date in an
 * earlier year.
 */
package com.meltarix.portal.ui.utils;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;

public class MailTimeFormatterTest {

    private static final TimeZone BERLIN = TimeZone.getTimeZone("Europe/Berlin");
    private final MailTimeFormatter formatter = new MailTimeFormatter(Locale.GERMANY, BERLIN);

    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance(BERLIN, Locale.GERMANY);
        // clear() zeroes seconds and milliseconds, so each instant is exactly the minute given;
        // months are the 0-based Calendar constants.
        calendar.clear();
        calendar.set(year, month, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    @Test
    public void mailOfTodayShowsTheTime() {
        assertEquals("08:05", formatter.format(at(2026, Calendar.MARCH, 10, 8, 5), at(2026, Calendar.MARCH, 10, 23, 59)));
    }

    @Test
    public void mailOfYesterdayLateEveningIsNotToday() {
        // 23:30 the day before is another calendar day in the user's time zone
        assertEquals("9. März", formatter.format(at(2026, Calendar.MARCH, 9, 23, 30), at(2026, Calendar.MARCH, 10, 0, 15)));
    }

    @Test
    public void mailOfAnEarlierYearShowsTheFullDate() {
        assertEquals("31.12.25", formatter.format(at(2025, Calendar.DECEMBER, 31, 12, 0), at(2026, Calendar.JANUARY, 1, 9, 0)));
    }
}
