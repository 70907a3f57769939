/*
 * Turns the ATTENDEE properties of a new instance into one put operation per attendee on the
 * Attendees subtree, without filtering any.
 */
package com.meltarix.davsync.syncframework.caldav.attendees;

import biweekly.property.Attendee;

import com.meltarix.davsync.syncframework.caldav.attendees.entities.AttendeeAttendeeData;
import com.meltarix.davsync.syncframework.contracts.calendars.Attendees;
import com.meltarix.davsync.syncframework.defaults.PutEntityOperation;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.TreeOperation;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

import org.dmfs.jems.iterable.decorators.Mapped;


/**
 * The attendees of a new instance: each attendee is put.
 */
public final class AttendeesNewChangeSet implements ChangeSet<Attendees>
{
    private final Iterable<Attendee> attendees;


    public AttendeesNewChangeSet(Iterable<Attendee> attendees)
    {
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
        // Each attendee is wrapped as AttendeeAttendeeData and put. A fresh iterator is taken on
        // every call, so the change set can produce its transformation more than once.
        return new TreeTransformation.DelegatingTreeTransformation<>(
                new Mapped<Attendee, TreeOperation<Attendees>>(
                        attendee -> new PutEntityOperation<>(new AttendeeAttendeeData(attendee)), attendees).iterator());
    }
}
