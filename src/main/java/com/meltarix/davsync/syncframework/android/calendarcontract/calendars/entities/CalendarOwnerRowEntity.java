/*
 * Reads a calendar's owner accounts back from the CAL_SYNC2 column of a Calendars row snapshot,
 * where Owned stores them joined by newlines, and reports them under the fixed CalendarOwnerEntity
 * id.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.calendars.entities;

import android.provider.CalendarContract;
import android.text.TextUtils;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.CalendarOwnerEntity;
import com.meltarix.davsync.syncframework.model.Id;

import java.util.Arrays;
import java.util.Collections;

import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.jems.single.combined.Backed;

/**
 * The {@link CalendarOwnerEntity} of a Calendars row: the owner accounts stored one a line in CAL_SYNC2.
 */
public final class CalendarOwnerRowEntity implements CalendarOwnerEntity
{
    private final RowSnapshot<CalendarContract.Calendars> calendarRow;


    public CalendarOwnerRowEntity(RowSnapshot<CalendarContract.Calendars> calendarRow)
    {
        this.calendarRow = calendarRow;
    }


    @Override
    public Iterable<String> ownerAccounts()
    {
        String owners = new Backed<>(calendarRow.values().data(CalendarContract.Calendars.CAL_SYNC2, value -> value), "").value();
        // A missing or empty value gives an empty list; otherwise the value is split at each
        // newline, e.g. two accounts on two lines give a list of two, a trailing newline adds no
        // entry and a doubled newline adds an empty entry.
        return TextUtils.isEmpty(owners) ? Collections.emptyList() : Arrays.asList(owners.split("\n"));
    }


    @Override
    public Id<CalendarOwnerEntity> id()
    {
        return CalendarOwnerEntity.ID;
    }
}
