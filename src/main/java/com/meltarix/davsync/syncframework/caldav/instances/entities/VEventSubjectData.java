/*
 * Exposes a VEvent's SUMMARY as the title and its DESCRIPTION as the description. The id is always
 * the single shared SubjectData.ID.
 */
package com.meltarix.davsync.syncframework.caldav.instances.entities;

import biweekly.component.VEvent;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.SubjectData;
import com.meltarix.davsync.syncframework.model.Id;

import java.util.Locale;


/**
 * The summary and description of a VEVENT.
 */
public final class VEventSubjectData implements SubjectData
{
    private final VEvent event;


    public VEventSubjectData(VEvent event)
    {
        this.event = event;
    }

    @Override
    public String title()
    {
        // Title and description are read independently, and each is null when its own property is
        // absent.
        return event.getSummary() == null ? null : event.getSummary().getValue();
    }


    @Override
    public String description()
    {
        return event.getDescription() == null ? null : event.getDescription().getValue();
    }

    @Override
    public Id<SubjectData> id()
    {
        return ID;
    }
}
