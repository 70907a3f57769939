/*
 * Gives compose the current time as raw milliseconds and as date and time strings in the formats
 * set on the device.
 */
package com.meltarix.portal.android.mail.compose.helper;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Date;

import javax.inject.Inject;

/**
 * The current time for compose: in millis (drafts' dates, body file names) and formatted the way the
 * device's settings show dates and times.
 */
public class TimeProvider {

    private final Context context;

    @Inject
    public TimeProvider(Context context) {
        this.context = context;
    }

    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * The date and time methods each read the clock on their own, so two calls around midnight can
     * describe different instants.
     */
    public String getFormattedDate() {
        return DateFormat.getDateFormat(context).format(new Date(getCurrentTimeMillis()));
    }

    public String getFormattedTime() {
        return DateFormat.getTimeFormat(context).format(new Date(getCurrentTimeMillis()));
    }
}
