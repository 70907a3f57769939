/*
 * A BiProcedure that writes the StatusData status as a biweekly Status on a VEvent. The ICalendar
 * argument is not used.
 */
package com.meltarix.davsync.syncframework.caldav.instances.procedures;

import biweekly.ICalendar;
import biweekly.component.VEvent;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.StatusData;

import org.dmfs.jems.procedure.BiProcedure;


/**
 * Writes the StatusData to a VEVENT.
 */
public final class PutStatusData implements BiProcedure<ICalendar, VEvent>
{
    private final StatusData data;


    public PutStatusData(StatusData data)
    {
        this.data = data;
    }


    @Override
    public void process(ICalendar vCalendar, VEvent vEvent)
    {
        // A STATUS is always written here, never removed, so reading it back through
        // VEventStatusData returns the same value.
        switch (data.status())
        {
            case TENTATIVE:
                vEvent.setStatus(biweekly.property.Status.tentative());
                break;
            case CANCELLED:
                vEvent.setStatus(biweekly.property.Status.cancelled());
                break;
            // CONFIRMED lands here. A missing status on read is also CONFIRMED, so the two
            // directions agree.
            default:
                vEvent.setStatus(biweekly.property.Status.confirmed());
        }
    }
}
