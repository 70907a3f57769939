/*
 * Stands in for CalendarPal (org.dmfs.android.calendarpal), which no registry serves: only the members this app
 * calls, doing the real CalendarContract work.
 */
package org.dmfs.android.calendarpal.events;

import android.provider.CalendarContract;

import org.dmfs.android.contentpal.RowData;
import org.dmfs.android.contentpal.rowdata.Composite;
import org.dmfs.android.contentpal.rowdata.DelegatingRowData;

/**
 * Clears the dirty flag of an event.
 */
public final class Clean extends DelegatingRowData<CalendarContract.Events>
{
    public Clean()
    {
        super((transactionContext, builder) -> builder.withValue(CalendarContract.Events.DIRTY, 0));
    }
}
