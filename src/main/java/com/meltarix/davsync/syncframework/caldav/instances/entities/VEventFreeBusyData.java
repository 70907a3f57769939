/*
 * Reads a biweekly VEvent's TRANSP property as a FreeBusyData entity. The result is FREE only when
 * TRANSP is present and transparent, and BUSY in every other case. TENTATIVE is never returned.
 */
package com.meltarix.davsync.syncframework.caldav.instances.entities;

import biweekly.component.VEvent;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.FreeBusyData;
import com.meltarix.davsync.syncframework.model.Id;

import java.util.Locale;


/**
 * The availability (TRANSP) of a VEVENT.
 */
public final class VEventFreeBusyData implements FreeBusyData
{
    private final VEvent event;


    public VEventFreeBusyData(VEvent event)
    {
        this.event = event;
    }

    @Override
    public Availability availability()
    {
        // events are opaque unless they say otherwise (RFC 5545, 3.8.2.7)
        return event.getTransparency() != null && event.getTransparency().isTransparent() ? Availability.FREE : Availability.BUSY;
    }

    /**
     * The id is always the shared FreeBusyData.ID, so an event carries at most one such entity.
     */
    @Override
    public Id<FreeBusyData> id()
    {
        return ID;
    }
}
