/*
 * Writes InstantData into a VEVENT and its calendar. It sets DTSTART, replaces DTEND with
 * DURATION, registers DTSTART's zone in the calendar's timezone info, and converts the dmfs
 * recurrence rule to biweekly's type through text. It then replaces all EXDATE and RDATE
 * properties with at most one of each.
 */
package com.meltarix.davsync.syncframework.caldav.instances.procedures;

import biweekly.ICalVersion;
import biweekly.ICalendar;
import biweekly.component.VEvent;
import biweekly.io.ParseContext;
import biweekly.io.TimezoneAssignment;
import biweekly.io.scribe.property.ICalPropertyScribe;
import biweekly.io.scribe.property.RecurrenceRuleScribe;
import biweekly.parameter.ICalParameters;
import biweekly.property.DateEnd;
import biweekly.property.DateStart;
import biweekly.property.ExceptionDates;
import biweekly.property.RecurrenceDates;
import biweekly.property.RecurrenceRule;
import biweekly.util.Duration;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.InstantData;
import com.meltarix.davsync.syncframework.defaults.DateTimeICalDate;

import org.dmfs.jems.procedure.BiProcedure;
import org.dmfs.jems.single.elementary.Frozen;
import org.dmfs.rfc5545.DateTime;

public final class PutInstantData implements BiProcedure<ICalendar, VEvent>
{
    private final InstantData instantData;


    public PutInstantData(InstantData instantData)
    {
        this.instantData = instantData;
    }


    @Override
    public void process(ICalendar vCalendar, VEvent vEvent)
    {
        // DTSTART is converted through DateTimeICalDate. The zone is handled separately below,
        // because the calendar's timezone info holds it.
        vEvent.setDateStart(new DateStart(new DateTimeICalDate(instantData.dtStart()).value()));

        // Always writes DURATION; an existing DTEND goes, a VEVENT can't have both.
        vEvent.setDateEnd((DateEnd) null);
        vEvent.setDuration(Duration.parse(instantData.duration().toString()));

        // Floating times have no zone, and UTC times are written as such, so no timezone is assigned for them.
        if (!instantData.dtStart().isFloating() && !"UTC".equals(instantData.dtStart().getTimeZone().getID()))
        {
            // The zone's own ID serves as its name, so the written TZID matches the Java zone ID.
            TimezoneAssignment tzAssignment = new TimezoneAssignment(
                    instantData.dtStart().getTimeZone(), instantData.dtStart().getTimeZone().getID());

            vCalendar.getTimezoneInfo().setTimezone(vEvent.getDateStart(), tzAssignment);
        }

        // The dmfs rule's text is parsed by biweekly's scribe as iCalendar 2.0. An absent rule
        // clears RRULE by setting null.
        vEvent.setRecurrenceRule(instantData.rRule().isPresent() ? new Frozen<RecurrenceRule>(() -> {
            ICalPropertyScribe<RecurrenceRule> scribe = new RecurrenceRuleScribe();
            ParseContext context = new ParseContext();
            context.setVersion(ICalVersion.V2_0);
            return scribe.parseText(instantData.rRule().value().toString(), null, new ICalParameters(), context);
        }).value() : null);

        // Existing EXDATEs are removed first. A new property is added only when there is at least
        // one date, so no empty EXDATE is written, and all dates go into that single property.
        vEvent.getExceptionDates().clear();
        if (instantData.exDates().iterator().hasNext())
        {
            ExceptionDates exceptionDates = new ExceptionDates();
            for (DateTime exDate : instantData.exDates())
            {
                exceptionDates.getValues().add(new DateTimeICalDate(exDate).value());
            }
            vEvent.addExceptionDates(exceptionDates);
        }

        vEvent.getRecurrenceDates().clear();
        // Same replacement as for EXDATE: old RDATEs go, and a single RDATE property holding every
        // date is added only if any dates exist.
        if (instantData.rDates().iterator().hasNext())
        {
            RecurrenceDates recurrenceDates = new RecurrenceDates();
            for (DateTime rDate : instantData.rDates())
            {
                recurrenceDates.getDates().add(new DateTimeICalDate(rDate).value());
            }
            vEvent.addRecurrenceDates(recurrenceDates);
        }
    }
}
