/*
 * Writes an AlarmData's minutes and method into the builder of a reminder row operation.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.alarms.rowdata;

import android.content.ContentProviderOperation;
import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.contracts.calendars.entities.AlarmData;

import org.dmfs.android.contentpal.RowData;
import org.dmfs.android.contentpal.TransactionContext;


/**
 * The minutes and method of a reminder row, taken from an {@link AlarmData}.
 */
public final class ReminderData implements RowData<CalendarContract.Reminders>
{
    private final AlarmData alarmData;


    public ReminderData(AlarmData alarmData)
    {
        this.alarmData = alarmData;
    }


    @Override
    public ContentProviderOperation.Builder updatedBuilder(TransactionContext transactionContext, ContentProviderOperation.Builder builder)
    {
        // EMAIL becomes METHOD_EMAIL and every other action becomes METHOD_ALERT, so a row read as
        // METHOD_DEFAULT or METHOD_ALARM is written back as METHOD_ALERT; both read as ALERT in
        // ReminderAlarmData.
        return builder
                .withValue(CalendarContract.Reminders.MINUTES, alarmData.minutes())
                .withValue(CalendarContract.Reminders.METHOD,
                        alarmData.action() == AlarmData.Action.EMAIL ? CalendarContract.Reminders.METHOD_EMAIL : CalendarContract.Reminders.METHOD_ALERT);
    }
}
