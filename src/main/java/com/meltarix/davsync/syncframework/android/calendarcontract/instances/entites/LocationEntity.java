/*
 * Exposes an event row's location text as location data for the sync model, reading the
 * EVENT_LOCATION column on each call.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.instances.entites;

import android.provider.CalendarContract.Events;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.LocationData;
import com.meltarix.davsync.syncframework.model.Id;

import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.jems.single.combined.Backed;

public final class LocationEntity implements LocationData
{
    private final RowSnapshot<Events> eventRowSnapshot;


    public LocationEntity(RowSnapshot<Events> eventRowSnapshot)
    {
        this.eventRowSnapshot = eventRowSnapshot;
    }


    /**
     * A missing location is reported as an empty string rather than as an absent value, so callers
     * never see null from this method.
     */
    @Override
    public String location()
    {
        //@formatter:off
        return new Backed<>(
            eventRowSnapshot.values().data(Events.EVENT_LOCATION, stringValue -> stringValue),
            ""
        ).value();
        //@formatter:on
    }


    @Override
    public Id<LocationData> id()
    {
        return LocationData.ID;
    }
}
