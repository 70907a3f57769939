/*
 * Removes from an event every attendee whose AttendeeData id equals the given id. Each Attendee is
 * wrapped in AttendeeAttendeeData to compute that id, and no match leaves the event unchanged.
 */
package com.meltarix.davsync.syncframework.caldav.attendees.procedures;

import biweekly.component.VEvent;
import biweekly.property.Attendee;

import com.meltarix.davsync.syncframework.caldav.attendees.entities.AttendeeAttendeeData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.AttendeeData;
import com.meltarix.davsync.syncframework.model.Id;

import java.util.ArrayList;

import org.dmfs.iterables.decorators.Sieved;
import org.dmfs.jems.procedure.Procedure;
import org.dmfs.jems.procedure.composite.ForEach;
import org.dmfs.jems.single.elementary.Collected;

/**
 * A {@link Procedure} to remove an {@link Attendee} with a specific {@link Id}.
 */
public final class RemoveAttendeeData implements Procedure<VEvent>
{
    private final Id<AttendeeData> attendeeDataId;

    public RemoveAttendeeData(Id<AttendeeData> attendeeDataId)
    {
        this.attendeeDataId = attendeeDataId;
    }


    @Override
    public void process(VEvent vEvent)
    {
        // Matches are copied into an ArrayList before any removal. This way the attendee list
        // being sieved is not changed while it is iterated, and every match is removed.
        new ForEach<>(
                new Collected<>(ArrayList::new,
                        new Sieved<>(attendee -> attendeeDataId.equals(new AttendeeAttendeeData(attendee).id()), vEvent.getAttendees())).value())
                .process(vEvent::removeProperty);
    }
}
