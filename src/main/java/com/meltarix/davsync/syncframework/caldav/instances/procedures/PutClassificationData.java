/*
 * A BiProcedure that copies a ClassificationData value into a VEvent's CLASS. The ICalendar
 * argument is not used.
 */
package com.meltarix.davsync.syncframework.caldav.instances.procedures;

import biweekly.ICalendar;
import biweekly.component.VEvent;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.ClassificationData;

import org.dmfs.jems.procedure.BiProcedure;


/**
 * Writes the ClassificationData to a VEVENT.
 */
public final class PutClassificationData implements BiProcedure<ICalendar, VEvent>
{
    private final ClassificationData data;


    public PutClassificationData(ClassificationData data)
    {
        this.data = data;
    }


    @Override
    public void process(ICalendar vCalendar, VEvent vEvent)
    {
        // DEFAULT is passed as null instead of as a name. The other three values are written as
        // their enum names, so CONFIDENTIAL becomes the text CONFIDENTIAL.
        vEvent.setClassification(data.classification() == ClassificationData.Classification.DEFAULT ? null : data.classification().name());
    }
}
