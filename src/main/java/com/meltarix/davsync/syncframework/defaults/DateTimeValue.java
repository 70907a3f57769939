/*
 * Builds an rfc5545 DateTime from biweekly's raw date components. A value with no time becomes an
 * all-day date, a UTC flag gives UTC, an assigned zone gives that zone, and anything else is
 * floating. timeZone resolves the assignment to a java.util.TimeZone, preferring the platform zone
 * with a matching id.
 */
package com.meltarix.davsync.syncframework.defaults;

import java.util.Arrays;
import java.util.TimeZone;

import org.dmfs.jems.optional.Optional;
import org.dmfs.jems.single.Single;
import org.dmfs.rfc5545.DateTime;

import biweekly.io.TimezoneAssignment;
import biweekly.util.DateTimeComponents;

/**
 * The {@link DateTime} of the raw components of an iCalendar date in the time zone the calendar assigns to it. A date
 * without time is an all-day {@link DateTime}, a UTC time is in UTC and a time without zone is floating.
 */
public final class DateTimeValue implements Single<DateTime>
{
    private final Optional<TimezoneAssignment> timezone;
    private final DateTimeComponents components;


    public DateTimeValue(Optional<TimezoneAssignment> timezone, DateTimeComponents components)
    {
        this.timezone = timezone;
        this.components = components;
    }


    @Override
    public DateTime value()
    {
        // This check must come first, because the time fields and the zone are meaningless for a
        // date-only value.
        if (!components.hasTime())
        {
            // biweekly months are 1-based and DateTime months are 0-based, so month 3 in the
            // components is passed as 2.
            return new DateTime(components.getYear(), components.getMonth() - 1, components.getDate());
        }
        // The UTC flag wins even when a zone is assigned. With neither a UTC flag nor an
        // assignment the zone is null, which gives a floating time.
        TimeZone tz = components.isUtc() ? DateTime.UTC : timezone.isPresent() ? timeZone(timezone.value()) : null;
        return new DateTime(tz, components.getYear(), components.getMonth() - 1, components.getDate(),
                components.getHour(), components.getMinute(), components.getSecond());
    }


    /**
     * Prefers the system zone with the same id, so the result carries an Olson id that other parts understand.
     */
    private static TimeZone timeZone(TimezoneAssignment assignment)
    {
        // The assignment's global id is tried first. Without one, the TZID of its VTIMEZONE
        // component is used.
        String id = assignment.getGlobalId();
        if (id == null && assignment.getComponent() != null && assignment.getComponent().getTimezoneId() != null)
        {
            id = assignment.getComponent().getTimezoneId().getValue();
        }
        // The id is searched linearly in the platform's id list on every call. An id the platform
        // does not know skips to the fallback.
        if (id != null && Arrays.asList(TimeZone.getAvailableIDs()).contains(id))
        {
            return TimeZone.getTimeZone(id);
        }
        // The fallback is the TimeZone the assignment itself carries.
        return assignment.getTimeZone();
    }
}
