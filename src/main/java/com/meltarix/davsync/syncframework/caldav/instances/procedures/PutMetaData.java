/*
 * Copies an instance's UID into a VEVENT, replacing whatever UID it had.
 */
package com.meltarix.davsync.syncframework.caldav.instances.procedures;

import biweekly.ICalendar;
import biweekly.component.VEvent;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.InstanceMetaData;

import org.dmfs.jems.procedure.BiProcedure;

public final class PutMetaData implements BiProcedure<ICalendar, VEvent>
{
    private final InstanceMetaData metaData;


    public PutMetaData(InstanceMetaData metaData)
    {
        this.metaData = metaData;
    }


    @Override
    public void process(ICalendar vCalendar, VEvent vEvent)
    {
        // Only the event is touched here; the calendar argument is ignored.
        vEvent.setUid(metaData.uid());
    }
}
