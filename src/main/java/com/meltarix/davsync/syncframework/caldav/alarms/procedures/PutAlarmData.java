/*
 * Appends one new alarm to an event, built from an AlarmData. The action maps ALERT to DISPLAY and
 * EMAIL to EMAIL. The trigger is always a prior duration relative to the event START. Existing
 * alarms are left as they are, so putting equal data twice gives two alarms.
 */
package com.meltarix.davsync.syncframework.caldav.alarms.procedures;

import biweekly.component.VAlarm;
import biweekly.component.VEvent;
import biweekly.parameter.Related;
import biweekly.property.Action;
import biweekly.property.Trigger;
import biweekly.util.Duration;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.AlarmData;
import com.meltarix.davsync.syncframework.defaults.Case;
import com.meltarix.davsync.syncframework.defaults.Switch;

import org.dmfs.jems.predicate.elementary.Equals;
import org.dmfs.jems.procedure.Procedure;

/**
 * {@link Procedure} to add an {@link AlarmData} to an existing {@link VEvent} instance.
 */
public final class PutAlarmData implements Procedure<VEvent>
{
    private final AlarmData alarmData;

    public PutAlarmData(AlarmData alarmData)
    {
        this.alarmData = alarmData;
    }


    @Override
    public void process(VEvent vEvent)
    {
        // This Switch lists only ALERT and EMAIL, with no default case.
        Action action =
                new Switch<>(
                        new Case<>(new Equals<>((AlarmData.Action.ALERT)), Action.display()),
                        new Case<>(new Equals<>((AlarmData.Action.EMAIL)), Action.email())
                ).value(alarmData.action());

        // We always put relative alarms.
        Trigger trigger = new Trigger(Duration.builder()
                .prior(true)
                .days(alarmData.minutes() / 60 / 24)
                .hours(alarmData.minutes() / 60 % 24)
                .minutes(alarmData.minutes() % 60)
                .build(), Related.START);

        // The trigger built above splits minutes() into whole days, remaining hours and remaining
        // minutes. For example, 1500 gives 1 day, 1 hour and 0 minutes, placed before the START.
        vEvent.addAlarm(new VAlarm(action, trigger));
    }
}
