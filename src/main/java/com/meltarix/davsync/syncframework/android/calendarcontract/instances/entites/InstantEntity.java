/*
 * Presents one Android calendar event row as recurrence-set timing data: a start time, a duration,
 * an optional recurrence rule, and lists of exception and extra dates. Each accessor reads the
 * shared RowSnapshot when it is called. Nothing is cached, so repeated calls parse the row again.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.instances.entites;

import android.provider.CalendarContract.Events;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.InstantData;
import com.meltarix.davsync.syncframework.defaults.DateTimeRowValue;
import com.meltarix.davsync.syncframework.exceptions.SyncError;
import com.meltarix.davsync.syncframework.model.Id;

import java.util.regex.Pattern;

import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.iterables.Split;
import org.dmfs.iterables.decorators.Sieved;
import org.dmfs.jems.optional.Optional;
import org.dmfs.jems.optional.decorators.Mapped;
import org.dmfs.jems.single.combined.Backed;
import org.dmfs.rfc5545.DateTime;
import org.dmfs.rfc5545.Duration;
import org.dmfs.rfc5545.recur.InvalidRecurrenceRuleException;
import org.dmfs.rfc5545.recur.RecurrenceRule;

public final class InstantEntity implements InstantData
{
    /**
     * Matches seconds-only durations that lack the time designator. For example, "P3600S" matches
     * and is rewritten to "PT3600S" before parsing, while "PT1H" or "P1D" pass through unchanged.
     */
    private static final Pattern ANDROID_DURATION_PATTERN = Pattern.compile("P\\d+S");
    private final RowSnapshot<Events> eventRowSnapshot;


    public InstantEntity(RowSnapshot<Events> eventRowSnapshot)
    {
        this.eventRowSnapshot = eventRowSnapshot;
    }


    @Override
    public DateTime dtStart()
    {
        return new DateTimeRowValue(eventRowSnapshot, Events.DTSTART).value();
    }


    /**
     * Uses the DURATION column when present and parses it through parseDuration. Only when that
     * column is absent does it fall back to the difference between DTEND and DTSTART.
     */
    @Override
    public Duration duration()
    {
        //@formatter:off
        return new Backed<>(
            new Mapped<>(
                InstantEntity::parseDuration,
                eventRowSnapshot.values().data(Events.DURATION, numValue -> numValue)),
            () ->
            {
                // Both timestamps are epoch milliseconds. A start of 0 and an end of 5400000 give
                // 5400 seconds below.
                long startDate = new DateTimeRowValue(eventRowSnapshot, Events.DTSTART).value().getTimestamp();
                long endDate =  new DateTimeRowValue(eventRowSnapshot, Events.DTEND).value().getTimestamp();
                // Arguments are sign 1 (positive), 0 days and the whole seconds. The millisecond
                // difference is truncated by integer division and then narrowed to int.
                return new Duration(1, 0, (int) ((endDate - startDate) / 1000));
            }
        ).value();
        //@formatter:on
    }


    /**
     * An absent RRULE column yields an absent Optional. A present but unparsable rule surfaces as
     * a SyncError that wraps the parser's exception.
     */
    @Override
    public Optional<RecurrenceRule> rRule()
    {
        //@formatter:off
        return new Mapped<>(
           rule -> {
                try
                {
                    return new RecurrenceRule(rule);
                }
                catch( InvalidRecurrenceRuleException e )
                {
                    throw new SyncError( "can't parse RRULE ", e);
                }
            },
            eventRowSnapshot.values().data(Events.RRULE, stringValue -> stringValue)
        );
        //@formatter:on
    }


    /**
     * RFC 5545 EXDATE
     */

    @Override
    public Iterable<DateTime> exDates()
    {
        return parseDates(Events.EXDATE);
    }


    /**
     * RFC 5545 RDATE
     */

    @Override
    public Iterable<DateTime> rDates()
    {
        return parseDates(Events.RDATE);
    }


    /**
     * Returns the fixed InstantData.ID shared by every instance, not a per-event identifier.
     */
    @Override
    public Id<InstantData> id()
    {
        return InstantData.ID;
    }


    /**
     * Reads the named comma-separated column, treating an absent value as "", and splits it at
     * each comma. Empty pieces are dropped, so "a,,b" yields two entries and an empty column
     * yields an empty iterable. Each remaining piece is parsed with the event's time zone, or with
     * null when the row has none.
     */
    private Iterable<DateTime> parseDates(String column)
    {
        // The time zone is read once per call and shared by every date parsed from the column.
        Optional<String> timeZoneOptional = eventRowSnapshot.values().data(Events.EVENT_TIMEZONE, stringValue -> stringValue);

        //@formatter:off
        return new org.dmfs.jems.iterable.decorators.Mapped<>(
            string -> DateTime.parse(timeZoneOptional.isPresent() ? timeZoneOptional.value() : null, string.toString()),
            new Sieved<>(
                string -> string.length() > 0,
                new Split(
                    new Backed<>(
                        eventRowSnapshot.values().data(column, stringValue -> stringValue),""
                    ).value(),
                    ','
                )
            )
        );
        //@formatter:on
    }


    /**
     * Convert an Android duration in the format {@code "P\d+S"} to an RFC-5545 Duration.
     */
    private static Duration parseDuration(String text)
    {
        //@formatter:off
        return Duration.parse(
            (ANDROID_DURATION_PATTERN.matcher(text).matches()
                ? "PT" + text.substring(1)
                : text));
        //@formatter:on
    }
}
