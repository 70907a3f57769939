/*
 * Removes from an event every alarm whose AlarmData id equals the given id. Each VAlarm is wrapped
 * in VAlarmAlarmData together with the event's VEventInstantData, built from the optional timezone
 * info, and that wrapper computes the id. No match leaves the event unchanged.
 */
package com.meltarix.davsync.syncframework.caldav.alarms.procedures;

import biweekly.component.VAlarm;
import biweekly.component.VEvent;
import biweekly.io.TimezoneInfo;

import com.meltarix.davsync.syncframework.caldav.alarms.entities.VAlarmAlarmData;
import com.meltarix.davsync.syncframework.caldav.instances.entities.VEventInstantData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.AlarmData;
import com.meltarix.davsync.syncframework.model.Id;

import java.util.ArrayList;

import org.dmfs.iterables.decorators.Sieved;
import org.dmfs.jems.optional.Optional;
import org.dmfs.jems.procedure.Procedure;
import org.dmfs.jems.procedure.composite.ForEach;
import org.dmfs.jems.single.elementary.Collected;

/**
 * {@link Procedure} to remove an {@link VAlarm} with a specific {@link Id}.
 */
public final class RemoveAlarmData implements Procedure<VEvent>
{
    private final Id<AlarmData> alarmDataId;
    /**
     * Used only to build the event's InstantData for each candidate alarm.
     */
    private final Optional<TimezoneInfo> timezoneInfo;

    public RemoveAlarmData(Id<AlarmData> alarmDataId, Optional<TimezoneInfo> timezoneInfo)
    {
        this.alarmDataId = alarmDataId;
        this.timezoneInfo = timezoneInfo;
    }

    @Override
    public void process(VEvent vEvent)
    {
        // Matching alarms are first collected into a separate ArrayList and only then removed.
        // This way the alarm list being sieved is not changed while it is iterated. Every match is
        // removed, not just the first.
        new ForEach<>(new Collected<>(ArrayList::new,
                new Sieved<>(
                        alarm -> alarmDataId.equals(new VAlarmAlarmData(alarm, new VEventInstantData(timezoneInfo, vEvent)).id()),
                        vEvent.getAlarms()))
                .value())
                .process(vEvent::removeComponent);
    }
}
