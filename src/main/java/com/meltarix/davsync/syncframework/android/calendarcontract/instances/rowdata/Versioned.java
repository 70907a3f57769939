/*
 * Row data that writes the given string unchanged into the SYNC_DATA1 column of an Events row, by
 * delegating to a CharSequenceRowData bound to that column.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.instances.rowdata;

import android.provider.CalendarContract;


import org.dmfs.android.contentpal.rowdata.CharSequenceRowData;
import org.dmfs.android.contentpal.rowdata.DelegatingRowData;

/**
 * Writes the version (ETag) of the event resource into the SYNC_DATA1 column.
 */
public final class Versioned extends DelegatingRowData<CalendarContract.Events>
{
    public Versioned(String value)
    {
        super(new CharSequenceRowData<>(CalendarContract.Events.SYNC_DATA1, value));
    }
}
