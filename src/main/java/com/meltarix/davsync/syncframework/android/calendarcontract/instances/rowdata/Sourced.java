/*
 * Row data that writes the given string, as given, into the SYNC_DATA2 column of an Events row.
 * All the work is delegated to a CharSequenceRowData bound to that column.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.instances.rowdata;

import android.provider.CalendarContract;


import org.dmfs.android.contentpal.rowdata.CharSequenceRowData;
import org.dmfs.android.contentpal.rowdata.DelegatingRowData;

/**
 * Writes the server id of the event an instance belongs to into the SYNC_DATA2 column.
 */
public final class Sourced extends DelegatingRowData<CalendarContract.Events>
{
    public Sourced(String value)
    {
        super(new CharSequenceRowData<>(CalendarContract.Events.SYNC_DATA2, value));
    }
}
