/*
 * A BiProcedure that copies the LocationData location into a VEvent. The ICalendar argument is not
 * used.
 */
package com.meltarix.davsync.syncframework.caldav.instances.procedures;

import biweekly.ICalendar;
import biweekly.component.VEvent;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.LocationData;

import org.dmfs.jems.procedure.BiProcedure;


/**
 * Writes the LocationData to a VEVENT.
 */
public final class PutLocationData implements BiProcedure<ICalendar, VEvent>
{
    private final LocationData data;


    public PutLocationData(LocationData data)
    {
        this.data = data;
    }


    @Override
    public void process(ICalendar vCalendar, VEvent vEvent)
    {
        // The value is passed through unchanged, including null.
        vEvent.setLocation(data.location());
    }
}
