/*
 * Builds the tree operations that bring the opposite Attendees directory in line with a given list
 * of biweekly Attendees. The directory's AttendeeData and the wrapped attendees are each sorted by
 * email, then merged pairwise by Diff. DiffMap turns each pair into an update, each entry found
 * only in the directory into a delete, and each entry found only in the list into a put.
 */
package com.meltarix.davsync.syncframework.caldav.attendees;

import biweekly.property.Attendee;

import com.meltarix.davsync.syncframework.caldav.attendees.entities.AttendeeAttendeeData;
import com.meltarix.davsync.syncframework.contracts.calendars.Attendees;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.AttendeeData;
import com.meltarix.davsync.syncframework.defaults.DeleteEntityOperation;
import com.meltarix.davsync.syncframework.defaults.PutEntityOperation;
import com.meltarix.davsync.syncframework.defaults.UpdateOperation;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.TreeOperation;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

import java.util.Iterator;

import org.dmfs.jems.comparator.decorators.By;
import org.dmfs.jems.function.elementary.DiffMap;
import org.dmfs.jems.iterable.composite.Diff;
import org.dmfs.jems.iterable.decorators.Mapped;
import org.dmfs.jems.iterable.decorators.Sorted;

/**
 * A {@link ChangeSet} for {@link Attendees} to sync the difference between the opposite {@link Directory} and another {@link Iterable} of {@link Attendee}s.
 */
public final class AttendeesSyncedChangeSet implements ChangeSet<Attendees>
{
    private final Iterable<Attendee> attendees;
    /**
     * The left side of the diff. Its entities of AttendeeData.TYPE are the current state that the
     * operations act on.
     */
    private final Directory<Attendees> opposite;

    public AttendeesSyncedChangeSet(Iterable<Attendee> attendees, Directory<Attendees> opposite)
    {
        this.opposite = opposite;
        this.attendees = attendees;
    }


    @Override
    public Id<Attendees> id()
    {
        return Attendees.ID;
    }


    @Override
    public TreeTransformation<Attendees> treeTransformation()
    {
        // Both sides are sorted by the same email ordering that Diff compares with, and Diff
        // relies on this to pair equal emails. For example, a directory holding a@x and c@x
        // against attendees a@x and b@x yields an update for a@x, a put for b@x and a delete for
        // c@x. String.compareTo is case-sensitive, so "A@x" and "a@x" count as different
        // attendees.
        return new TreeTransformation.DelegatingTreeTransformation<>(
                new Mapped<>(
                        new DiffMap<AttendeeData, AttendeeData, TreeOperation<Attendees>>(
                                UpdateOperation::new,
                                DeleteEntityOperation::new,
                                PutEntityOperation::new),
                        new Diff<>(
                                new Sorted<>(
                                        new By<>(AttendeeData::email),
                                        () -> (Iterator<AttendeeData>) opposite.entities(AttendeeData.TYPE)),
                                new Sorted<>(
                                        new By<>(AttendeeData::email),
                                        new Mapped<>(AttendeeAttendeeData::new, attendees)
                                ), (AttendeeData o1, AttendeeData o2) -> o1.email().compareTo(o2.email())))
                .iterator());
    }
}
