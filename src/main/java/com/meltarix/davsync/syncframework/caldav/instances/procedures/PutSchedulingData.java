/*
 * A BiProcedure that writes the SchedulingData organizer into a VEvent. The ICalendar argument is
 * not used.
 */
package com.meltarix.davsync.syncframework.caldav.instances.procedures;

import biweekly.ICalendar;
import biweekly.component.VEvent;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.SchedulingData;

import org.dmfs.jems.procedure.BiProcedure;


/**
 * Writes the SchedulingData to a VEVENT.
 */
public final class PutSchedulingData implements BiProcedure<ICalendar, VEvent>
{
    private final SchedulingData data;


    public PutSchedulingData(SchedulingData data)
    {
        this.data = data;
    }


    @Override
    public void process(ICalendar vCalendar, VEvent vEvent)
    {
        // Without an organizer the event's existing ORGANIZER is left untouched rather than
        // cleared.
        if (data.organizer().isPresent())
        {
            // The first constructor argument is null and the second is the organizer value from
            // the data.
            vEvent.setOrganizer(new biweekly.property.Organizer(null, data.organizer().value()));
        }
    }
}
