/*
 * Row data that writes a calendar collection's sync token, as given, into the CAL_SYNC1 column of
 * a Calendars row.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.calendars.rowdata;

import android.provider.CalendarContract;


import org.dmfs.android.contentpal.rowdata.CharSequenceRowData;
import org.dmfs.android.contentpal.rowdata.DelegatingRowData;

/**
 * Writes the sync token of a calendar collection into the CAL_SYNC1 column.
 */
public final class Versioned extends DelegatingRowData<CalendarContract.Calendars>
{
    public Versioned(String value)
    {
        super(new CharSequenceRowData<>(CalendarContract.Calendars.CAL_SYNC1, value));
    }
}
