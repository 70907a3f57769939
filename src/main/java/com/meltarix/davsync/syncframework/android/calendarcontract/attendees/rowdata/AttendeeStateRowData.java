/*
 * Writes the ids of an event's attendees into the event's SYNC_DATA4 column, which
 * AndroidSyncedAttendeesChangeSet reads back as syncedState on the next sync.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.attendees.rowdata;

import android.content.ContentProviderOperation;
import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.android.calendarcontract.attendees.entities.AttendeeRowData;
import com.meltarix.davsync.syncframework.android.propertystate.IdCollectionPropertyState;
import com.meltarix.davsync.syncframework.model.Id;

import java.util.ArrayList;
import java.util.List;

import org.dmfs.android.contentpal.RowData;
import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.android.contentpal.TransactionContext;


/**
 * Stores the ids of the given attendees in the event's {@code sync_data4}, the attendee state of the last sync.
 */
public final class AttendeeStateRowData implements RowData<CalendarContract.Events>
{
    private final Iterable<RowSnapshot<CalendarContract.Attendees>> attendeeRows;


    public AttendeeStateRowData(Iterable<RowSnapshot<CalendarContract.Attendees>> attendeeRows)
    {
        this.attendeeRows = attendeeRows;
    }


    @Override
    public ContentProviderOperation.Builder updatedBuilder(TransactionContext transactionContext, ContentProviderOperation.Builder builder)
    {
        // Every attendee row contributes its id, in row order, so the stored set matches the
        // current set the synced change set builds from all rows.
        List<Id<?>> ids = new ArrayList<>();
        for (RowSnapshot<CalendarContract.Attendees> row : attendeeRows)
        {
            ids.add(new AttendeeRowData(row).id());
        }
        // The ids come from AttendeeRowData, the same derivation the synced change set compares
        // against, so both sides must stay in step.
        return builder.withValue(CalendarContract.Events.SYNC_DATA4, new IdCollectionPropertyState(ids).toString());
    }
}
