/*
 * Reads the method and minutes of one reminder row as AlarmData, parsing the columns as integers
 * on each call.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.alarms.entities;

import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.AlarmData;
import com.meltarix.davsync.syncframework.model.Id;

import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.jems.single.combined.Backed;


/**
 * The {@link AlarmData} of a reminder row.
 */
public final class ReminderAlarmData implements AlarmData
{
    private final RowSnapshot<CalendarContract.Reminders> reminderRow;


    public ReminderAlarmData(RowSnapshot<CalendarContract.Reminders> reminderRow)
    {
        this.reminderRow = reminderRow;
    }


    @Override
    public Action action()
    {
        // A missing method falls back to METHOD_DEFAULT, which maps to ALERT like METHOD_ALERT and
        // METHOD_ALARM; METHOD_EMAIL gives EMAIL, and any other method, such as METHOD_SMS, gives
        // UNSUPPORTED.
        switch (new Backed<>(reminderRow.values().data(CalendarContract.Reminders.METHOD, Integer::parseInt), CalendarContract.Reminders.METHOD_DEFAULT).value())
        {
            case CalendarContract.Reminders.METHOD_DEFAULT:
            case CalendarContract.Reminders.METHOD_ALERT:
            case CalendarContract.Reminders.METHOD_ALARM:
                return Action.ALERT;
            case CalendarContract.Reminders.METHOD_EMAIL:
                return Action.EMAIL;
            default:
                return Action.UNSUPPORTED;
        }
    }


    @Override
    public int minutes()
    {
        // A missing minutes value reads as 0.
        return new Backed<>(reminderRow.values().data(CalendarContract.Reminders.MINUTES, Integer::parseInt), 0).value();
    }


    @Override
    public Id<AlarmData> id()
    {
        // Derived from this entity by TYPE; directories and the stored sync state compare exactly
        // this value.
        return TYPE.idOf(this);
    }
}
