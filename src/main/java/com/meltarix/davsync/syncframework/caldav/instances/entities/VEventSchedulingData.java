/*
 * Exposes a VEVENT's organizer as SchedulingData. When the event has no ORGANIZER property, it
 * falls back to a supplied calendar owner.
 */
package com.meltarix.davsync.syncframework.caldav.instances.entities;

import biweekly.component.VEvent;
import biweekly.property.Organizer;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.SchedulingData;
import com.meltarix.davsync.syncframework.model.Id;

import org.dmfs.jems.optional.Optional;
import org.dmfs.jems.optional.decorators.Mapped;
import org.dmfs.jems.optional.elementary.NullSafe;
import org.dmfs.jems.optional.elementary.Present;
import org.dmfs.jems.single.Single;
import org.dmfs.jems.single.combined.Backed;

public final class VEventSchedulingData implements SchedulingData
{
    private final VEvent event;
    /**
     * Fallback organizer, read only when the event carries no ORGANIZER.
     */
    private final Single<String> calendarOwner;


    public VEventSchedulingData(VEvent event, Single<String> calendarOwner)
    {
        this.event = event;
        this.calendarOwner = calendarOwner;
    }


    @Override
    public Optional<String> organizer()
    {
        // The result is always present: the ORGANIZER's email when that property exists, otherwise
        // the owner's value. Callers therefore never get an absent organizer from this class.
        return new Present<>(new Backed<>(
                new Mapped<>(Organizer::getEmail,
                    new NullSafe<>(event.getOrganizer())
                ),
                calendarOwner).value());
    }


    @Override
    public Id<SchedulingData> id()
    {
        return ID;
    }
}
