/*
 * Computes the attendee changes of an instance synced before, by comparing the current attendee
 * rows with the ids stored in syncedState. Stored ids are parsed into a set first. The row walk
 * then records every current id and queues a put for each id not stored, and a final pass queues a
 * delete for each stored id no longer present. All operations are built eagerly into one list.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.attendees;

import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.android.calendarcontract.attendees.entities.AttendeeRowData;
import com.meltarix.davsync.syncframework.android.propertystate.StringPropertyState;
import com.meltarix.davsync.syncframework.contracts.calendars.Attendees;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.AttendeeData;
import com.meltarix.davsync.syncframework.defaults.PutEntityOperation;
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
 * The attendees of a synced instance, compared with the attendee state stored at the last sync ({@code sync_data4}): attendees
 * that weren't there are put, attendees that are gone since are deleted.
 */
public final class AndroidSyncedAttendeesChangeSet implements ChangeSet<Attendees>
{
    private final Iterable<RowSnapshot<CalendarContract.Attendees>> attendeeRows;
    /**
     * Serialized ids written by AttendeeStateRowData at the last sync; parsed anew on each call.
     */
    private final String syncedState;


    public AndroidSyncedAttendeesChangeSet(Iterable<RowSnapshot<CalendarContract.Attendees>> attendeeRows, String syncedState)
    {
        this.attendeeRows = attendeeRows;
        this.syncedState = syncedState;
    }


    @Override
    public Id<Attendees> id()
    {
        return Attendees.ID;
    }


    @Override
    public TreeTransformation<Attendees> treeTransformation()
    {
        Set<HashId> synced = new HashSet<>();
        for (Object hashId : new StringPropertyState(syncedState))
        {
            // Empty entries are skipped so they never yield a delete.
            if (hashId.toString().length() > 0)
            {
                synced.add((HashId) hashId);
            }
        }
        List<TreeOperation<Attendees>> operations = new ArrayList<>();
        Set<HashId> current = new HashSet<>();
        for (RowSnapshot<CalendarContract.Attendees> row : attendeeRows)
        {
            AttendeeData attendee = new AttendeeRowData(row);
            current.add(attendee.id().hashId());
            // Example: stored ids {a, b} and rows a and c give a put for c here and a delete for b
            // below; a yields nothing.
            if (!synced.contains(attendee.id().hashId()))
            {
                operations.add(new PutEntityOperation<>(attendee));
            }
        }
        for (HashId hashId : synced)
        {
            if (!current.contains(hashId))
            {
                // Captures this iteration's hashId; all deletes follow all puts.
                operations.add(editor -> editor.deleteEntity(hashId));
            }
        }
        return new TreeTransformation.DelegatingTreeTransformation<>(operations.iterator());
    }
}
