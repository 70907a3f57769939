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
 * Sets the access level of a calendar.
 */
public final class Accessible extends DelegatingRowData<CalendarContract.Calendars>
{
    public Accessible(int accessLevel)
    {
        super((transactionContext, builder) -> builder.withValue(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, accessLevel));
    }
}
