/*
 * Reads the UID_2445 column of an event row as instance metadata. This is the read-side
 * counterpart of MetaRowData, which writes the same column.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.instances.entites;

import android.provider.CalendarContract.Events;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.InstanceMetaData;
import com.meltarix.davsync.syncframework.model.Id;

import org.dmfs.android.contentpal.RowSnapshot;

public final class MetaDataEntity implements InstanceMetaData
{
    private final RowSnapshot<Events> eventRowSnapshot;


    public MetaDataEntity(RowSnapshot<Events> eventRowSnapshot)
    {
        this.eventRowSnapshot = eventRowSnapshot;
    }


    /**
     * Unwraps the Optional directly with no fallback. A row without a UID therefore fails here
     * instead of returning a default.
     */
    @Override
    public String uid()
    {
        //@formatter:off
        return eventRowSnapshot.values().data(
                Events.UID_2445,
                stringValue -> stringValue).value();
        //@formatter:on
    }


    @Override
    public Id<InstanceMetaData> id()
    {
        return InstanceMetaData.ID;
    }
}
