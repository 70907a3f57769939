/*
 * A BiProcedure that writes the SubjectData title and description to a VEvent's SUMMARY and
 * DESCRIPTION. The ICalendar argument is not used.
 */
package com.meltarix.davsync.syncframework.caldav.instances.procedures;

import biweekly.ICalendar;
import biweekly.component.VEvent;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.SubjectData;

import org.dmfs.jems.procedure.BiProcedure;


/**
 * Writes the SubjectData to a VEVENT.
 */
public final class PutSubjectData implements BiProcedure<ICalendar, VEvent>
{
    private final SubjectData data;


    public PutSubjectData(SubjectData data)
    {
        this.data = data;
    }


    @Override
    public void process(ICalendar vCalendar, VEvent vEvent)
    {
        // Both setters are always called, even when the data returns null for either value.
        vEvent.setSummary(data.title());
        vEvent.setDescription(data.description());
    }
}
