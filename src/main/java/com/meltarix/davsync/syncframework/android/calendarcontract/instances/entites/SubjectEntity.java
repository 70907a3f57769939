/*
 * Exposes an event row's TITLE and DESCRIPTION columns as SubjectData under the fixed SubjectData
 * id; EntityRowData writes the same two columns back.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.instances.entites;

import android.provider.CalendarContract.Events;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.SubjectData;
import com.meltarix.davsync.syncframework.model.Id;

import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.jems.single.combined.Backed;

/**
 * Reads the title and description from an Events row snapshot; absent columns yield null.
 */
public final class SubjectEntity implements SubjectData
{
    private final RowSnapshot<Events> eventRowSnapshot;


    public SubjectEntity(RowSnapshot<Events> eventRowSnapshot)
    {
        this.eventRowSnapshot = eventRowSnapshot;
    }


    @Override
    public String title()
    {
        // The stored text is returned unchanged; the (String) cast gives the null fallback a
        // definite type for the generic Backed.
        return new Backed<String>(eventRowSnapshot.values().data(Events.TITLE, value -> value), (String) null).value();
    }


    @Override
    public String description()
    {
        // Same as title, for the DESCRIPTION column.
        return new Backed<String>(eventRowSnapshot.values().data(Events.DESCRIPTION, value -> value), (String) null).value();
    }


    @Override
    public Id<SubjectData> id()
    {
        return SubjectData.ID;
    }
}
