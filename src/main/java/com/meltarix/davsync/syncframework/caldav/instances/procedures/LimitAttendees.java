/*
 * Caps a VEVENT's attendee list in place, keeping the first maxAttendees entries.
 */
package com.meltarix.davsync.syncframework.caldav.instances.procedures;

import biweekly.ICalendar;
import biweekly.component.VEvent;
import biweekly.property.Attendee;

import java.util.List;

import org.dmfs.jems.procedure.BiProcedure;
import org.dmfs.jems.procedure.decorators.Conditional;

public final class LimitAttendees implements BiProcedure<ICalendar, VEvent>
{
    private final int maxAttendees;


    public LimitAttendees(int maxAttendees)
    {
        this.maxAttendees = maxAttendees;
    }


    @Override
    public void process(ICalendar vCalendar, VEvent vEvent)
    {
        // Clearing the subList view removes the tail from the event's own list. With a limit of 2
        // and 5 attendees, entries 2 to 4 go. A limit of 0 empties the list, and a negative limit
        // makes subList throw.
        new Conditional<List<Attendee>>(
                attendees -> attendees.size() > maxAttendees,
                attendees -> attendees.subList(maxAttendees, attendees.size()).clear()
        ).process(vEvent.getAttendees());
    }
}
