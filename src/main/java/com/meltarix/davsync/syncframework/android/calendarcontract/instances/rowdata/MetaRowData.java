/*
 * Builds the row data that writes an instance's UID into the UID_2445 column of an event. All the
 * work is delegated to a single CharSequenceRowData.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.instances.rowdata;

import android.provider.CalendarContract.Events;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.InstanceMetaData;

import org.dmfs.android.contentpal.rowdata.CharSequenceRowData;
import org.dmfs.android.contentpal.rowdata.DelegatingRowData;

public final class MetaRowData extends DelegatingRowData<Events>
{
    /**
     * metaData.uid() is evaluated once, at construction, so later changes to the metadata are not
     * picked up by this row data.
     */
    public MetaRowData(InstanceMetaData metaData)
    {
        //@formatter:off
        super(
            new CharSequenceRowData<>(
                Events.UID_2445,
                metaData.uid()));
        //@formatter:on
    }
}
