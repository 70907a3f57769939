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
 * Marks a calendar visible.
 */
public final class Visible extends DelegatingRowData<CalendarContract.Calendars>
{
    public Visible()
    {
        super((transactionContext, builder) -> builder.withValue(CalendarContract.Calendars.VISIBLE, 1));
    }
}
