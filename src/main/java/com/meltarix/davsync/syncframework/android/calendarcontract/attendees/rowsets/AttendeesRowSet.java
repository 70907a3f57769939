/*
 * Lists the attendee rows that belong to one event row, read from the Attendees table through a
 * view wrapped by the sync decorator. Each call to iterator builds a new query from the stored
 * decorator and event row, so rows are read when the set is iterated, not when it is created.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.attendees.rowsets;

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
 * The attendee rows of an event row, read through the sync adapter view.
 */
public final class AttendeesRowSet implements RowSet<CalendarContract.Attendees>
{
    private final SyncDecorator syncDecorator;
    private final RowSnapshot<CalendarContract.Events> eventRow;


    public AttendeesRowSet(SyncDecorator syncDecorator, RowSnapshot<CalendarContract.Events> eventRow)
    {
        this.syncDecorator = syncDecorator;
        this.eventRow = eventRow;
    }


    @Override
    public Iterator<RowSnapshot<CalendarContract.Attendees>> iterator()
    {
        // Only the id, name, email, type, status and relationship columns are fetched, and
        // ReferringTo keeps only the rows whose EVENT_ID refers to the given event row.
        return new QueryRowSet<>(
                syncDecorator.synced(client -> new BaseView<>(client, new BaseTable<CalendarContract.Attendees>(CalendarContract.Attendees.CONTENT_URI))),
                new MultiProjection<>(CalendarContract.Attendees._ID, CalendarContract.Attendees.ATTENDEE_NAME, CalendarContract.Attendees.ATTENDEE_EMAIL,
                        CalendarContract.Attendees.ATTENDEE_TYPE, CalendarContract.Attendees.ATTENDEE_STATUS, CalendarContract.Attendees.ATTENDEE_RELATIONSHIP),
                new ReferringTo<>(CalendarContract.Attendees.EVENT_ID, eventRow)).iterator();
    }
}
