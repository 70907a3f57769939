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
 * Sets the name and display name of a calendar.
 */
public final class Named extends DelegatingRowData<CalendarContract.Calendars>
{
    public Named(String name)
    {
        super(new Composite<CalendarContract.Calendars>((RowData<CalendarContract.Calendars>) ((transactionContext, builder) -> builder.withValue(CalendarContract.Calendars.NAME, name)), (RowData<CalendarContract.Calendars>) (transactionContext, builder) -> builder.withValue(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, name)));
    }
}
