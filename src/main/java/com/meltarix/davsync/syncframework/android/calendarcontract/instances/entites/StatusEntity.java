/*
 * Maps an event row's STATUS to a Status under the fixed StatusData id, the reverse of the status
 * mapping in EntityRowData.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.instances.entites;

import android.provider.CalendarContract.Events;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.StatusData;
import com.meltarix.davsync.syncframework.model.Id;

import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.jems.single.combined.Backed;

/**
 * Reads the event status from an Events row snapshot; an absent status counts as confirmed.
 */
public final class StatusEntity implements StatusData
{
    private final RowSnapshot<Events> eventRowSnapshot;


    public StatusEntity(RowSnapshot<Events> eventRowSnapshot)
    {
        this.eventRowSnapshot = eventRowSnapshot;
    }


    @Override
    public Status status()
    {
        // Parsed with Integer.parseInt; 0 (tentative) gives TENTATIVE and 2 (canceled) gives
        // CANCELLED, while 1 (confirmed) or any unknown value gives CONFIRMED.
        int status = new Backed<>(eventRowSnapshot.values().data(Events.STATUS, Integer::parseInt), Events.STATUS_CONFIRMED).value();
        switch (status)
        {
            case Events.STATUS_TENTATIVE:
                return Status.TENTATIVE;
            case Events.STATUS_CANCELED:
                return Status.CANCELLED;
            default:
                return Status.CONFIRMED;
        }
    }


    @Override
    public Id<StatusData> id()
    {
        return StatusData.ID;
    }
}
