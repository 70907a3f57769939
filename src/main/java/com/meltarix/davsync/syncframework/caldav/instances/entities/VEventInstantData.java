/*
 * Presents a biweekly VEVENT as InstantData by reading its DTSTART, DURATION or DTEND, RRULE,
 * EXDATE and RDATE properties whenever an accessor is called. Each date-time is rebuilt from the
 * property's raw components plus the zone that the optional TimezoneInfo assigns to that property.
 * Nothing is cached, so each call reads the event again, and duration() calls dtStart() as well.
 * PutInstantData performs the reverse step, writing InstantData into a VEVENT.
 */
package com.meltarix.davsync.syncframework.caldav.instances.entities;

import biweekly.ICalVersion;
import biweekly.component.VEvent;
import biweekly.io.TimezoneAssignment;
import biweekly.io.TimezoneInfo;
import biweekly.io.WriteContext;
import biweekly.io.scribe.property.RecurrenceRuleScribe;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.InstantData;
import com.meltarix.davsync.syncframework.defaults.DateTimeValue;
import com.meltarix.davsync.syncframework.defaults.NullSafeMapped;
import com.meltarix.davsync.syncframework.model.Id;

import org.dmfs.jems.iterable.decorators.Expanded;
import org.dmfs.jems.optional.Optional;
import org.dmfs.jems.optional.decorators.Mapped;
import org.dmfs.jems.optional.elementary.NullSafe;
import org.dmfs.jems.single.combined.Backed;
import org.dmfs.rfc5545.DateTime;
import org.dmfs.rfc5545.Duration;
import org.dmfs.rfc5545.recur.InvalidRecurrenceRuleException;
import org.dmfs.rfc5545.recur.RecurrenceRule;

public final class VEventInstantData implements InstantData
{
    /**
     * Zone lookup for the event's properties; when absent, no property gets a zone from it.
     */
    private final Optional<TimezoneInfo> timezoneInfo;
    private final VEvent event;


    public VEventInstantData(Optional<TimezoneInfo> timezoneInfo, VEvent event)
    {
        this.timezoneInfo = timezoneInfo;
        this.event = event;
    }


    @Override
    public DateTime dtStart()
    {
        // Requires DTSTART: without it getDateStart() is null and the getValue() call fails.
        return new DateTimeValue(
                new NullSafeMapped<>(
                        vTimezoneInfo -> vTimezoneInfo.getTimezone(event.getDateStart()),
                        timezoneInfo),
                event.getDateStart().getValue().getRawComponents()
        ).value();
    }


    @Override
    public Duration duration()
    {
        // A DURATION property wins; only when it is absent is the duration computed from DTEND
        // minus DTSTART, or, without DTEND, taken from whether DTSTART is a date.
        return new Backed<>(
                new Mapped<>(
                        property -> Duration.parse(property.getValue().toString()),
                        new NullSafe<>(event.getDuration())),
                () -> {
                    // no DTEND either: a start date lasts one day, a start with a time none (RFC 5545 3.6.1)
                    if (event.getDateEnd() == null)
                    {
                        return new Duration(1, dtStart().isAllDay() ? 1 : 0, 0);
                    }
                    // no DURATION present, derive it from DTEND
                    int duration = (int) ((new DateTimeValue(
                            new NullSafeMapped<>(
                                    vTimezoneInfo -> vTimezoneInfo.getTimezone(event.getDateEnd()),
                                    timezoneInfo
                            ),
                            event.getDateEnd().getValue().getRawComponents()
                    ).value().getTimestamp() - dtStart().getTimestamp()) / 1000);

                    // Splits the seconds into whole days and the rest: a span of 90000 s becomes 1
                    // day and 3600 s.
                    return new Duration(1, duration / (60 * 60 * 24), duration % (60 * 60 * 24));
                }
        ).value();
    }


    @Override
    public Optional<RecurrenceRule> rRule()
    {
        // Converts between the two libraries through text. biweekly's scribe writes the RRULE as
        // iCalendar 2.0 text with a UTC zone assignment, and dmfs parses that text in RFC2445_LAX
        // mode. An event without RRULE gives an absent result.
        return new Mapped<>(rule ->
        {
            try
            {

                return new RecurrenceRule(new RecurrenceRuleScribe().writeText(
                        rule,
                        new WriteContext(
                                ICalVersion.V2_0,
                                new TimezoneInfo(),
                                new TimezoneAssignment(DateTime.UTC, "UTC"))),
                        RecurrenceRule.RfcMode.RFC2445_LAX);
            }
            catch (InvalidRecurrenceRuleException e)
            {
                // Wraps the checked parse failure in an unchecked exception that carries the
                // rule's text, so it can leave the mapping function.
                throw new IllegalArgumentException("Can't parse " + rule.getValue().toString(), e);
            }
        },
                new NullSafe<>(event.getRecurrenceRule()));
    }


    @Override
    public Iterable<DateTime> exDates()
    {
        // Flattens the values of every EXDATE property into one sequence. Each value is converted
        // with the zone assigned to the first EXDATE property.
        return new org.dmfs.jems.iterable.decorators.Mapped<>(
                iCalDate ->
                {
                    return new DateTimeValue(
                            new NullSafeMapped<>(
                                    vTimezoneInfo -> vTimezoneInfo.getTimezone(event.getExceptionDates().get(0)),
                                    timezoneInfo
                            ),
                            iCalDate.getRawComponents()).value();
                },
                new Expanded<>(list -> list.getValues(), event.getExceptionDates()));
    }


    @Override
    public Iterable<DateTime> rDates()
    {
        // Built like exDates(): the dates of all RDATE properties are flattened, and each takes
        // the zone assigned to the first RDATE property.
        return new org.dmfs.jems.iterable.decorators.Mapped<>(
                iCalDate ->
                {
                    return new DateTimeValue(
                            new NullSafeMapped<>(
                                    vTimezoneInfo -> vTimezoneInfo.getTimezone(event.getRecurrenceDates().get(0)),
                                    timezoneInfo
                            ),
                            iCalDate.getRawComponents()).value();
                },
                new Expanded<>(list -> list.getDates(), event.getRecurrenceDates()));
    }


    @Override
    public Id<InstantData> id()
    {
        return ID;
    }
}
