/*
 * Builds the attendee transformation for an instance that has no stored attendee state. Each
 * attendee row is wrapped in an AttendeeRowData and turned into a PutEntityOperation. Unlike the
 * alarm counterpart, no rows are filtered out, and no deletes are produced.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.attendees;

import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.android.calendarcontract.attendees.entities.AttendeeRowData;
import com.meltarix.davsync.syncframework.contracts.calendars.Attendees;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.AttendeeData;
import com.meltarix.davsync.syncframework.defaults.PutEntityOperation;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.TreeOperation;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.jems.iterable.decorators.Mapped;


/**
 * The attendees of an instance that has never been synced: each attendee is put.
 */
public final class AndroidNewAttendeesChangeSet implements ChangeSet<Attendees>
{
    private final Iterable<RowSnapshot<CalendarContract.Attendees>> attendeeRows;


    public AndroidNewAttendeesChangeSet(Iterable<RowSnapshot<CalendarContract.Attendees>> attendeeRows)
    {
        this.attendeeRows = attendeeRows;
    }


    @Override
    public Id<Attendees> id()
    {
        return Attendees.ID;
    }


    @Override
    public TreeTransformation<Attendees> treeTransformation()
    {
        // Mapped is lazy, so rows are read and wrapped only as the iterator created here is
        // advanced; each treeTransformation() call creates a new one.
        return new TreeTransformation.DelegatingTreeTransformation<>(
                new Mapped<AttendeeData, TreeOperation<Attendees>>(
                        PutEntityOperation::new,
                        new Mapped<>(AttendeeRowData::new, attendeeRows)).iterator());
    }
}
