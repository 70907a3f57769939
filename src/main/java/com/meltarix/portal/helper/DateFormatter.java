/*
 * Turns timestamps into display and transport strings: a relative phrase for the UI, and the
 * current UTC time in two ISO 8601 shapes. A fixed locale keeps the digits and formatting
 * independent of the device language.
 */
package com.meltarix.portal.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.format.DateUtils;

import de.web.mobile.android.mail.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatter {

    private static final String TIME_ZONE_UTC = "UTC";
    private static final String DATE_FORMAT_SEVEN_DAYS_AGO = "yyyy-MM-dd'T'HH:mm'Z'";
    /**
     * Millisecond precision in UTC with a literal Z.
     */
    private static final String DATE_FORMAT_LOW_AGO = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    /**
     * A gap under one minute, including a negative gap when timeSent is after timeNow, gives the
     * just-now text. For example, 30,000 ms does, while 300,000 ms goes to DateUtils with minute
     * resolution.
     */
    public String getRelativeTimeSpan(Context context, long timeSent, long timeNow) {
        final long difference = timeNow - timeSent;

        if (difference < DateUtils.MINUTE_IN_MILLIS) {
            return getJustNowString(context);
        }
        return formatRelativeTimeSpan(timeSent, timeNow);
    }

    /* default */
    String formatRelativeTimeSpan(long timeSent, long timeNow) {
        return DateUtils.getRelativeTimeSpanString(timeSent, timeNow, DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /* default */ String getJustNowString(Context context) {
        return context.getString(R.string.txtSyncJustNow);
    }

    @SuppressLint("SimpleDateFormat")
    public String getCurrentTimeFormattedISO8601WithTimeZone() {
        TimeZone timeZone = TimeZone.getTimeZone(TIME_ZONE_UTC);
        // Each call builds its own SimpleDateFormat, so no instance of this non-thread-safe class
        // is shared. Output has minute precision and a literal Z; the next method adds seconds and
        // milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_SEVEN_DAYS_AGO, Locale.GERMAN);
        sdf.setTimeZone(timeZone);
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    @SuppressLint("SimpleDateFormat")
    public String getCurrentTimeFormattedISO8601() {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_LOW_AGO, Locale.GERMAN);
        sdf.setTimeZone(TimeZone.getTimeZone(TIME_ZONE_UTC));
        return sdf.format(new Date(System.currentTimeMillis()));
    }
}
