/*
 * Maps an event row's ACCESS_LEVEL to a Classification under the fixed ClassificationData id, the
 * reverse of what EntityRowData writes for classifications.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.instances.entites;

import android.provider.CalendarContract.Events;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.ClassificationData;
import com.meltarix.davsync.syncframework.model.Id;

import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.jems.single.combined.Backed;

/**
 * Reads the access level of an Events row snapshot as a classification.
 */
public final class ClassificationEntity implements ClassificationData
{
    private final RowSnapshot<Events> eventRowSnapshot;


    public ClassificationEntity(RowSnapshot<Events> eventRowSnapshot)
    {
        this.eventRowSnapshot = eventRowSnapshot;
    }


    @Override
    public Classification classification()
    {
        // Parsed with Integer.parseInt, and a missing column counts as ACCESS_DEFAULT; e.g. 1, 2
        // and 3 (confidential, private, public) map to their own values, while 0 (default) or any
        // unknown level becomes DEFAULT.
        int accessLevel = new Backed<>(eventRowSnapshot.values().data(Events.ACCESS_LEVEL, Integer::parseInt), Events.ACCESS_DEFAULT).value();
        switch (accessLevel)
        {
            case Events.ACCESS_PUBLIC:
                return Classification.PUBLIC;
            case Events.ACCESS_PRIVATE:
                return Classification.PRIVATE;
            case Events.ACCESS_CONFIDENTIAL:
                return Classification.CONFIDENTIAL;
            default:
                return Classification.DEFAULT;
        }
    }


    @Override
    public Id<ClassificationData> id()
    {
        return ClassificationData.ID;
    }
}
