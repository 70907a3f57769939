/*
 * Writes the ids of an event's reminders into the event's SYNC_DATA3 column, which
 * AndroidSyncedAlarmChangeSet reads back as syncedState on the next sync.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.alarms.rowdata;

import android.content.ContentProviderOperation;
import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.android.calendarcontract.alarms.entities.ReminderAlarmData;
import com.meltarix.davsync.syncframework.android.propertystate.IdCollectionPropertyState;
import com.meltarix.davsync.syncframework.model.Id;

import java.util.ArrayList;
import java.util.List;

import org.dmfs.android.contentpal.RowData;
import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.android.contentpal.TransactionContext;


/**
 * Stores the ids of the given reminders in the event's {@code sync_data3}, the alarm state of the last sync.
 */
public final class ReminderStateRowData implements RowData<CalendarContract.Events>
{
    private final Iterable<RowSnapshot<CalendarContract.Reminders>> reminderRows;


    public ReminderStateRowData(Iterable<RowSnapshot<CalendarContract.Reminders>> reminderRows)
    {
        this.reminderRows = reminderRows;
    }


    @Override
    public ContentProviderOperation.Builder updatedBuilder(TransactionContext transactionContext, ContentProviderOperation.Builder builder)
    {
        // Ids are taken from every row, whatever its method, in row order, so they match the
        // current set the synced change set builds from all rows.
        List<Id<?>> ids = new ArrayList<>();
        for (RowSnapshot<CalendarContract.Reminders> row : reminderRows)
        {
            ids.add(new ReminderAlarmData(row).id());
        }
        // The ids come from ReminderAlarmData, the same derivation the change set compares
        // against, so a change to one side must be matched on the other.
        return builder.withValue(CalendarContract.Events.SYNC_DATA3, new IdCollectionPropertyState(ids).toString());
    }
}
