/*
 * Maps a VEvent's STATUS property onto the three StatusData values. The id is always the single
 * shared StatusData.ID.
 */
package com.meltarix.davsync.syncframework.caldav.instances.entities;

import biweekly.component.VEvent;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.StatusData;
import com.meltarix.davsync.syncframework.model.Id;

import java.util.Locale;


/**
 * The status of a VEVENT.
 */
public final class VEventStatusData implements StatusData
{
    private final VEvent event;


    public VEventStatusData(VEvent event)
    {
        this.event = event;
    }

    @Override
    public Status status()
    {
        // A missing STATUS counts as confirmed, just like any value below that is neither
        // tentative nor cancelled.
        if (event.getStatus() == null)
        {
            return Status.CONFIRMED;
        }
        if (event.getStatus().isTentative())
        {
            return Status.TENTATIVE;
        }
        if (event.getStatus().isCancelled())
        {
            return Status.CANCELLED;
        }
        // This covers both an explicit confirmed status and any other status value.
        return Status.CONFIRMED;
    }

    @Override
    public Id<StatusData> id()
    {
        return ID;
    }
}
