/*
 * Reads a VEVENT's CLASS property into the contract's classification, ignoring case. A missing
 * property, a missing value or any unknown value gives DEFAULT.
 */
package com.meltarix.davsync.syncframework.caldav.instances.entities;

import biweekly.component.VEvent;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.ClassificationData;
import com.meltarix.davsync.syncframework.model.Id;

import java.util.Locale;


/**
 * The access classification (CLASS) of a VEVENT.
 */
public final class VEventClassificationData implements ClassificationData
{
    private final VEvent event;


    public VEventClassificationData(VEvent event)
    {
        this.event = event;
    }

    @Override
    public Classification classification()
    {
        if (event.getClassification() == null || event.getClassification().getValue() == null)
        {
            return Classification.DEFAULT;
        }
        // Upper-casing with Locale.ENGLISH lets "private" match, and keeps locale rules such as
        // the Turkish dotless i from changing the result.
        switch (event.getClassification().getValue().toUpperCase(Locale.ENGLISH))
        {
            case "PUBLIC":
                return Classification.PUBLIC;
            case "PRIVATE":
                return Classification.PRIVATE;
            case "CONFIDENTIAL":
                return Classification.CONFIDENTIAL;
            // Other values, such as experimental X- names, fall back to DEFAULT.
            default:
                return Classification.DEFAULT;
        }
    }

    @Override
    public Id<ClassificationData> id()
    {
        return ID;
    }
}
