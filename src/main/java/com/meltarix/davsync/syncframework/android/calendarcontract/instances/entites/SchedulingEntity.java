/*
 * Exposes an event row's organizer column as scheduling data, leaving it optional because the row
 * may not have one.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.instances.entites;

import android.provider.CalendarContract.Events;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.SchedulingData;
import com.meltarix.davsync.syncframework.model.Id;

import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.jems.optional.Optional;

public final class SchedulingEntity implements SchedulingData
{
    private final RowSnapshot<Events> eventRowSnapshot;


    public SchedulingEntity(RowSnapshot<Events> eventRowSnapshot)
    {
        this.eventRowSnapshot = eventRowSnapshot;
    }


    /**
     * Identity mapping: the raw column value is returned wrapped. An absent column gives an absent
     * Optional instead of an empty string.
     */
    @Override
    public Optional<String> organizer()
    {
        //@formatter:off
        return eventRowSnapshot.values().data(Events.ORGANIZER, value -> value);
        //@formatter:on
    }


    @Override
    public Id<SchedulingData> id()
    {
        return SchedulingData.ID;
    }
}
