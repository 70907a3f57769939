/*
 * Exposes a VEvent's LOCATION value as a LocationData entity whose id is always the single shared
 * LocationData.ID.
 */
package com.meltarix.davsync.syncframework.caldav.instances.entities;

import biweekly.component.VEvent;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.LocationData;
import com.meltarix.davsync.syncframework.model.Id;

import java.util.Locale;


/**
 * The location of a VEVENT.
 */
public final class VEventLocationData implements LocationData
{
    private final VEvent event;


    public VEventLocationData(VEvent event)
    {
        this.event = event;
    }

    @Override
    public String location()
    {
        // A VEVENT without LOCATION gives null rather than an empty string, so callers must read
        // null as no location.
        return event.getLocation() == null ? null : event.getLocation().getValue();
    }

    @Override
    public Id<LocationData> id()
    {
        return ID;
    }
}
