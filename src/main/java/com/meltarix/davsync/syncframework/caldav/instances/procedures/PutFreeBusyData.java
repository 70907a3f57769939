/*
 * A BiProcedure that writes a FreeBusyData availability into a VEvent's transparency. The
 * ICalendar argument is not used.
 */
package com.meltarix.davsync.syncframework.caldav.instances.procedures;

import biweekly.ICalendar;
import biweekly.component.VEvent;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.FreeBusyData;

import org.dmfs.jems.procedure.BiProcedure;


/**
 * Writes the FreeBusyData to a VEVENT.
 */
public final class PutFreeBusyData implements BiProcedure<ICalendar, VEvent>
{
    private final FreeBusyData data;


    public PutFreeBusyData(FreeBusyData data)
    {
        this.data = data;
    }


    /**
     * Only FREE gives true. BUSY and TENTATIVE both give false, so TENTATIVE is written as opaque
     * and reads back as BUSY through VEventFreeBusyData.
     */
    @Override
    public void process(ICalendar vCalendar, VEvent vEvent)
    {
        // transparent (TRANSP:TRANSPARENT) means free
        vEvent.setTransparency(data.availability() == FreeBusyData.Availability.FREE);
    }
}
