/*
 * Reads a calendar's display name, colour and access level from a Calendars row snapshot under the
 * fixed CalendarEntity id; each accessor reads the snapshot anew, with its own fallback when the
 * column is missing.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.calendars.entities;

import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.CalendarEntity;
import com.meltarix.davsync.syncframework.model.Id;

import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.jems.optional.Optional;
import org.dmfs.jems.single.combined.Backed;

/**
 * The {@link CalendarEntity} of a Calendars row: its display name, colour and whether it may be written
 * (an access level of at least {@link CalendarContract.Calendars#CAL_ACCESS_CONTRIBUTOR}).
 */
public final class CalendarRowEntity implements CalendarEntity
{
    private final RowSnapshot<CalendarContract.Calendars> calendarRow;


    public CalendarRowEntity(RowSnapshot<CalendarContract.Calendars> calendarRow)
    {
        this.calendarRow = calendarRow;
    }


    @Override
    public String name()
    {
        // A missing display name becomes an empty string, never null.
        return new Backed<>(calendarRow.values().data(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, value -> value), "").value();
    }


    @Override
    public Optional<Integer> color()
    {
        // No fallback here: the colour is absent when the column is, and a present value is parsed
        // with Integer.valueOf.
        return calendarRow.values().data(CalendarContract.Calendars.CALENDAR_COLOR, Integer::valueOf);
    }


    @Override
    public boolean writable()
    {
        // A missing level counts as CAL_ACCESS_NONE and so read-only; e.g. owner (700) is
        // writable, read (200) is not, and contributor (500) is the lowest writable level.
        return new Backed<>(calendarRow.values().data(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, Integer::parseInt),
                CalendarContract.Calendars.CAL_ACCESS_NONE).value() >= CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR;
    }


    @Override
    public Id<CalendarEntity> id()
    {
        return CalendarEntity.ID;
    }
}
