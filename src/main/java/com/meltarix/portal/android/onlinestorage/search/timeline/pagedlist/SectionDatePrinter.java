/*
 * Turns a timestamp into a timeline section heading. A date that falls on today's or yesterday's
 * calendar day, in the device's default time zone, gets the matching localized string resource.
 * Any other date is formatted with the injected DateFormat. Both checks read the clock on each
 * call, so the same timestamp can print differently after midnight.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.module.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class SectionDatePrinter {

    private Context context;
    private DateFormat dateFormat;

    public SectionDatePrinter(Context context, DateFormat dateFormat){
        this.context = context;
        this.dateFormat = dateFormat;
    }

    /**
     * Tries today first, then yesterday, then falls back to the DateFormat. For example, at 00:10
     * local time, a timestamp from two hours earlier falls on the previous calendar day and gets
     * the yesterday string.
     */
    public String print(long dateMillis) {

        Date today = new Date(dateMillis);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(today);

        String title;
        if (isToday(calendar)) {
            title = context.getString(R.string.cloud_timeline_section_today);
        } else if (isYesterday(calendar)) {
            title = context.getString(R.string.cloud_timeline_section_yesterday);
        } else {
            title = dateFormat.format(dateMillis);
        }
        return  title;
    }


    /**
     * Compares against a fresh Calendar built from the current time in the default zone, so
     * "today" means the device's local day.
     */
    private boolean isToday(final Calendar date) {
        return compareDate(date, Calendar.getInstance());
    }

    private boolean isYesterday(final Calendar date) {
        final Calendar yesterday = Calendar.getInstance();
        // Subtracting one DATE rolls the month and year when needed, so on the first of a month
        // this lands on the last day of the previous month.
        yesterday.add(Calendar.DATE, -1);
        return compareDate(date, yesterday);
    }

    private boolean compareDate(final Calendar c1, final Calendar c2) {
        // Matches on year, month and day of month only, ignoring the time of day. All three must
        // agree, so the same day and month in a different year does not count as equal.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)
            && c1.get(Calendar.DATE) == c2.get(Calendar.DATE);
    }


}
