/*
 * Stands in for CalendarPal (org.dmfs.android.calendarpal), which no registry serves: only the members this app
 * calls, doing the real CalendarContract work.
 */
package org.dmfs.android.calendarpal.calendars;

import android.provider.CalendarContract;

import org.dmfs.android.contentpal.RowData;
import org.dmfs.android.contentpal.rowdata.Composite;
import org.dmfs.android.contentpal.rowdata.DelegatingRowData;

/**
 * Marks a calendar to be synced.
 */
public final class Synced extends DelegatingRowData<CalendarContract.Calendars>
{
    public Synced()
    {
        super((transactionContext, builder) -> builder.withValue(CalendarContract.Calendars.SYNC_EVENTS, 1));
    }
}
