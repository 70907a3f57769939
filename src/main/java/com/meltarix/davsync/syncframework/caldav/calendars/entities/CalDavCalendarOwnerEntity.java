/*
 * Holds the principal's calendar user addresses as the owner accounts of the calendars and returns
 * the list as given.
 */
package com.meltarix.davsync.syncframework.caldav.calendars.entities;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.CalendarOwnerEntity;
import com.meltarix.davsync.syncframework.model.Id;

import java.util.Collections;
import java.util.List;


/**
 * The owner of the CalDAV calendars: the calendar user addresses (without "mailto:") of the principal.
 */
public final class CalDavCalendarOwnerEntity implements CalendarOwnerEntity
{
    private final List<String> ownerAccounts;


    public CalDavCalendarOwnerEntity(List<String> ownerAccounts)
    {
        // A null list is replaced by an empty one, so ownerAccounts() never returns null.
        this.ownerAccounts = ownerAccounts == null ? Collections.emptyList() : ownerAccounts;
    }


    @Override
    public Iterable<String> ownerAccounts()
    {
        return ownerAccounts;
    }


    @Override
    public Id<CalendarOwnerEntity> id()
    {
        return ID;
    }
}
