/*
 * Defines the fixed column selection for reading calendar event rows. All 29 listed columns go
 * into one MultiProjection, and the class delegates to it, so a query built with it returns
 * exactly these columns.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.events.projections;

import android.provider.CalendarContract;

import org.dmfs.android.contentpal.projections.DelegatingProjection;
import org.dmfs.android.contentpal.projections.MultiProjection;

public final class FullEventProjection extends DelegatingProjection<CalendarContract.Events>
{
    public FullEventProjection()
    {
        // Rows read with this projection can only supply the columns named here. For example, the
        // sync_data1, sync_data3 and sync_data4 values read by the instance classes are absent
        // unless they stay in this list.
        super(new MultiProjection<>(
                "_id",
                "_sync_id",
                "uid2445",
                "originalAllDay",
                "original_sync_id",
                "eventTimezone",
                "eventEndTimezone",
                "allDay",
                "title",
                "description",
                "eventLocation",
                "lastSynced",
                "dtstart",
                "dtend",
                "duration",
                "rrule",
                "rdate",
                "exdate",
                "exrule",
                "dirty",
                "deleted",
                "original_id",
                "accessLevel",
                "availability",
                "organizer",
                "sync_data1",
                "sync_data2",
                "sync_data3",
                "sync_data4"));
    }
}
