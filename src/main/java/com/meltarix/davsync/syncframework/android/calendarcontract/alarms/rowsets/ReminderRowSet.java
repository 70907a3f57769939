/*
 * Queries the reminder rows that belong to one event, through the view that syncDecorator builds
 * over the reminders table.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.alarms.rowsets;

import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.android.SyncDecorator;

import java.util.Iterator;

import org.dmfs.android.contentpal.RowSet;
import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.android.contentpal.predicates.ReferringTo;
import org.dmfs.android.contentpal.projections.MultiProjection;
import org.dmfs.android.contentpal.rowsets.QueryRowSet;
import org.dmfs.android.contentpal.tables.BaseTable;
import org.dmfs.android.contentpal.views.BaseView;


/**
 * The reminder rows of an event row, read through the sync adapter view.
 */
public final class ReminderRowSet implements RowSet<CalendarContract.Reminders>
{
    private final SyncDecorator syncDecorator;
    private final RowSnapshot<CalendarContract.Events> eventRow;


    public ReminderRowSet(SyncDecorator syncDecorator, RowSnapshot<CalendarContract.Events> eventRow)
    {
        this.syncDecorator = syncDecorator;
        this.eventRow = eventRow;
    }


    @Override
    public Iterator<RowSnapshot<CalendarContract.Reminders>> iterator()
    {
        // A new QueryRowSet is built on every call, so nothing is cached between iterations. Only
        // _ID, MINUTES and METHOD are projected; ReminderAlarmData reads MINUTES and METHOD, so
        // any further column it reads must be added here. ReferringTo keeps only rows whose
        // EVENT_ID refers to eventRow.
        return new QueryRowSet<>(
                syncDecorator.synced(client -> new BaseView<>(client, new BaseTable<CalendarContract.Reminders>(CalendarContract.Reminders.CONTENT_URI))),
                new MultiProjection<>(CalendarContract.Reminders._ID, CalendarContract.Reminders.MINUTES, CalendarContract.Reminders.METHOD),
                new ReferringTo<>(CalendarContract.Reminders.EVENT_ID, eventRow)).iterator();
    }
}
