/*
 * Turns epoch milliseconds into text: a medium-length date for display, or a UTC ISO 8601
 * timestamp with milliseconds.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates as the lists show them and as the monitoring sends them.
 */
public final class DateFormatUtils {

    private DateFormatUtils() {
    }

    /**
     * @return the date in the user's locale, e.g. "Dec 14, 2026"
     */
    public static CharSequence formatDate(long millis) {
        // Locale and time zone are the device defaults at call time, so the same millis can show a
        // different day in another zone.
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(millis));
    }

    /**
     * @return the time in UTC in ISO 8601, e.g. "2026-12-14T13:05:00.000Z"
     */
    public static String formatToIsoString(long millis) {
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // threads. Locale.US keeps the digits ASCII, and the literal Z is correct only because the
        // zone is set to UTC below.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }
}
