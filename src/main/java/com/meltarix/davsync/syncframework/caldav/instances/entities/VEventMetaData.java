/*
 * Exposes a VEVENT's UID as InstanceMetaData, reading it from the event on each call.
 */
package com.meltarix.davsync.syncframework.caldav.instances.entities;

import biweekly.component.VEvent;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.InstanceMetaData;
import com.meltarix.davsync.syncframework.model.Id;

public final class VEventMetaData implements InstanceMetaData
{
    private final VEvent event;


    public VEventMetaData(VEvent event)
    {
        this.event = event;
    }


    @Override
    public String uid()
    {
        // Expects a UID property: if getUid() returns null, this line fails.
        return event.getUid().getValue();
    }


    @Override
    public Id<InstanceMetaData> id()
    {
        return ID;
    }
}
