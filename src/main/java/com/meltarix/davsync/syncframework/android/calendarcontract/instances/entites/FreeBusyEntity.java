/*
 * Maps an event row's AVAILABILITY to an Availability under the fixed FreeBusyData id, the reverse
 * of the availability mapping in EntityRowData.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.instances.entites;

import android.provider.CalendarContract.Events;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.FreeBusyData;
import com.meltarix.davsync.syncframework.model.Id;

import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.jems.single.combined.Backed;

/**
 * Reads the availability of an Events row snapshot; an absent value counts as busy.
 */
public final class FreeBusyEntity implements FreeBusyData
{
    private final RowSnapshot<Events> eventRowSnapshot;


    public FreeBusyEntity(RowSnapshot<Events> eventRowSnapshot)
    {
        this.eventRowSnapshot = eventRowSnapshot;
    }


    @Override
    public Availability availability()
    {
        // Parsed with Integer.parseInt; 1 (free) gives FREE, 2 (tentative) gives TENTATIVE, and 0
        // (busy), a missing column or any unknown value gives BUSY.
        int availability = new Backed<>(eventRowSnapshot.values().data(Events.AVAILABILITY, Integer::parseInt), Events.AVAILABILITY_BUSY).value();
        switch (availability)
        {
            case Events.AVAILABILITY_FREE:
                return Availability.FREE;
            case Events.AVAILABILITY_TENTATIVE:
                return Availability.TENTATIVE;
            default:
                return Availability.BUSY;
        }
    }


    @Override
    public Id<FreeBusyData> id()
    {
        return FreeBusyData.ID;
    }
}
