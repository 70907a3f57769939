/*
 * Computes the alarm changes of an instance that was synced before, by comparing the current
 * reminder rows with the ids stored in syncedState. treeTransformation() first parses the stored
 * ids into a set, then walks the rows to record every current id and queue puts, and finally
 * queues a delete for each stored id no longer present. All operations are built eagerly into one
 * list when the method is called.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.alarms;

import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.android.calendarcontract.alarms.entities.ReminderAlarmData;
import com.meltarix.davsync.syncframework.android.propertystate.StringPropertyState;
import com.meltarix.davsync.syncframework.contracts.calendars.Alarms;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.AlarmData;
import com.meltarix.davsync.syncframework.defaults.PutEntityOperation;
import com.meltarix.davsync.syncframework.defaults.SupportedAction;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.TreeOperation;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.dmfs.android.contentpal.RowSnapshot;


/**
 * The alarms of a synced instance, compared with the alarm state stored at the last sync ({@code sync_data3}): reminders
 * that weren't there are put, alarms that are gone since are deleted.
 */
public final class AndroidSyncedAlarmChangeSet implements ChangeSet<Alarms>
{
    private final Iterable<RowSnapshot<CalendarContract.Reminders>> reminderRows;
    /**
     * The serialized id collection that ReminderStateRowData wrote at the last sync; parsed anew
     * on each treeTransformation() call.
     */
    private final String syncedState;


    public AndroidSyncedAlarmChangeSet(Iterable<RowSnapshot<CalendarContract.Reminders>> reminderRows, String syncedState)
    {
        this.reminderRows = reminderRows;
        this.syncedState = syncedState;
    }


    @Override
    public Id<Alarms> id()
    {
        return Alarms.ID;
    }


    @Override
    public TreeTransformation<Alarms> treeTransformation()
    {
        Set<HashId> synced = new HashSet<>();
        for (Object hashId : new StringPropertyState(syncedState))
        {
            // Empty entries are skipped so they never turn into delete operations.
            if (hashId.toString().length() > 0)
            {
                synced.add((HashId) hashId);
            }
        }
        List<TreeOperation<Alarms>> operations = new ArrayList<>();
        Set<HashId> current = new HashSet<>();
        SupportedAction supported = new SupportedAction();
        for (RowSnapshot<CalendarContract.Reminders> row : reminderRows)
        {
            AlarmData alarm = new ReminderAlarmData(row);
            // Every row's id is recorded whether supported or not, matching ReminderStateRowData,
            // which stores the ids of all rows; without this, an unsupported reminder would be
            // deleted on every sync.
            current.add(alarm.id().hashId());
            // Example: stored ids {a, b} and rows a and c, with c supported, give a put for c here
            // and a delete for b below; a yields nothing.
            if (supported.satisfiedBy(alarm) && !synced.contains(alarm.id().hashId()))
            {
                operations.add(new PutEntityOperation<>(alarm));
            }
        }
        for (HashId hashId : synced)
        {
            if (!current.contains(hashId))
            {
                // The lambda captures this iteration's hashId; all deletes come after all puts in
                // the list.
                operations.add(editor -> editor.deleteEntity(hashId));
            }
        }
        return new TreeTransformation.DelegatingTreeTransformation<>(operations.iterator());
    }
}
