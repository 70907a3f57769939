/*
 * Strips organizer data from a VEVENT when the organizer is the only person involved, using two
 * conditional steps run in order on the event.
 */
package com.meltarix.davsync.syncframework.caldav.instances.procedures;

import biweekly.ICalendar;
import biweekly.component.VEvent;
import biweekly.property.Organizer;

import org.dmfs.jems.procedure.BiProcedure;
import org.dmfs.jems.procedure.composite.Composite;
import org.dmfs.jems.procedure.decorators.Conditional;

public final class CleanupOrganizer implements BiProcedure<ICalendar, VEvent>
{
    @Override
    public void process(ICalendar vCalendar, VEvent vEvent)
    {
        // Order matters. The first step removes a sole attendee whose email equals the
        // organizer's, and the second step then sees zero attendees and drops ORGANIZER. Such an
        // event ends with neither, as does one that already had an organizer and no attendees.
        new Composite<VEvent>(
                new Conditional<>(event -> event.getOrganizer() != null && event.getAttendees().size() == 1 && event.getAttendees().get(0).getEmail().equals(event.getOrganizer().getEmail()),
                        event -> event.getAttendees().remove(0)
                ),
                new Conditional<>(event -> event.getOrganizer() != null && event.getAttendees().size() == 0,
                        event -> event.setOrganizer((Organizer) null)
                )
        ).process(vEvent);
    }
}
