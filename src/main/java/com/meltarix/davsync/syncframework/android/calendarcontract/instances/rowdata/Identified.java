/*
 * Row data that puts the text form of the given Id, from its toString, into the _SYNC_ID column of
 * an Events row, through a CharSequenceRowData bound to that column.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.instances.rowdata;

import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.model.Id;

import org.dmfs.android.contentpal.rowdata.CharSequenceRowData;
import org.dmfs.android.contentpal.rowdata.DelegatingRowData;

/**
 * Writes the server id of an instance into the _SYNC_ID column.
 */
public final class Identified extends DelegatingRowData<CalendarContract.Events>
{
    public Identified(Id<?> value)
    {
        super(new CharSequenceRowData<>(CalendarContract.Events._SYNC_ID, value.toString()));
    }
}
