/*
 * Adapts a biweekly VAlarm into AlarmData, reading the action, the lead time in minutes and the id
 * straight from the alarm on each call. The InstantData of the owning event supplies the event
 * start and duration, which minutes() needs to turn END-relative and absolute triggers into an
 * offset from the start.
 */
package com.meltarix.davsync.syncframework.caldav.alarms.entities;

import biweekly.component.VAlarm;
import biweekly.parameter.Related;
import biweekly.util.Duration;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.AlarmData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.InstantData;
import com.meltarix.davsync.syncframework.defaults.Case;
import com.meltarix.davsync.syncframework.defaults.Default;
import com.meltarix.davsync.syncframework.defaults.Switch;
import com.meltarix.davsync.syncframework.model.Id;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.dmfs.jems.optional.adapters.FirstPresent;
import org.dmfs.jems.optional.decorators.MapCollapsed;
import org.dmfs.jems.optional.decorators.Mapped;
import org.dmfs.jems.optional.elementary.NullSafe;
import org.dmfs.jems.predicate.composite.AnyOf;
import org.dmfs.jems.predicate.elementary.Equals;
import org.dmfs.jems.single.combined.Backed;

/**
 * {@link AlarmData} ⟸ {@link VAlarm}.
 */
public final class VAlarmAlarmData implements AlarmData
{
    private final VAlarm vAlarm;
    /**
     * Used only by minutes(), for the event duration (END-relative triggers) and the start
     * timestamp (absolute triggers).
     */
    private final InstantData instantData;

    public VAlarmAlarmData(VAlarm vAlarm, InstantData instantData)
    {
        this.vAlarm = vAlarm;
        this.instantData = instantData;
    }


    @Override
    public Action action()
    {
        // The action text is upper-cased with the English locale before matching, so "display"
        // maps to ALERT, "EMAIL" or "X-EMAIL" to EMAIL, and any other value to UNSUPPORTED.
        return new Switch<Action, String>(
                new Case<>(new Equals<>("DISPLAY"), Action.ALERT),
                new Case<>(new AnyOf<>("X-EMAIL", "EMAIL"), Action.EMAIL),
                new Default<>(Action.UNSUPPORTED))
                .value(vAlarm.getAction().getValue().toUpperCase(Locale.ENGLISH));
    }


    @Override
    public int minutes()
    {
        // Tries a duration trigger first, then an absolute date trigger, and falls back to 0 when
        // neither is present. A positive result means minutes before the start. For trigger millis
        // -900000 related to START, negation gives 900000, so 15. Related to END on a 60 minute
        // event, -(-900000 + 3600000) = -2700000, so -45, meaning 45 minutes after the start. For
        // a date 10 minutes before the start, the start minus the date is 600000, so 10. toMinutes
        // truncates toward zero before the int cast.
        return (int) TimeUnit.MILLISECONDS.toMinutes(
                new Backed<>(
                        new FirstPresent<>(
                                // The trigger is a duration relative to the START or the END.
                                new Mapped<>(l -> -(Related.END.equals(vAlarm.getTrigger().getRelated())
                                        ? l + (instantData.duration().toMillis()) : l), new Mapped<>(Duration::toMillis, new MapCollapsed<>(trigger ->
                                        new NullSafe<>(trigger.getDuration()), new NullSafe<>(vAlarm.getTrigger())))),

                                // The trigger is an absolute date which is absolute i.e. relative to UTC.
                                new Mapped<>(date ->
                                        instantData.dtStart().getTimestamp() - date.getTime(), new MapCollapsed<>(trigger ->
                                        new NullSafe<>(trigger.getDate()), new NullSafe<>(vAlarm.getTrigger())))),
                        () -> 0L).value());
    }


    @Override
    public Id<AlarmData> id()
    {
        // RemoveAlarmData matches alarms by comparing this id against a requested one.
        return TYPE.idOf(this);
    }
}
