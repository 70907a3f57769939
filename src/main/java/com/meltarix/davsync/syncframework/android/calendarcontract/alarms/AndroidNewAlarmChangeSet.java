/*
 * Builds the alarm transformation for an instance that has no stored alarm state. Each reminder
 * row is wrapped in a ReminderAlarmData, kept only if SupportedAction accepts it, and turned into
 * a PutEntityOperation. No deletes are produced, since there is no earlier state to compare with.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.alarms;

import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.android.calendarcontract.alarms.entities.ReminderAlarmData;
import com.meltarix.davsync.syncframework.contracts.calendars.Alarms;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.AlarmData;
import com.meltarix.davsync.syncframework.defaults.PutEntityOperation;
import com.meltarix.davsync.syncframework.defaults.SupportedAction;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.TreeOperation;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.iterables.decorators.Sieved;
import org.dmfs.jems.iterable.decorators.Mapped;


/**
 * The alarms of an instance that has never been synced: each reminder of a supported method is put.
 */
public final class AndroidNewAlarmChangeSet implements ChangeSet<Alarms>
{
    private final Iterable<RowSnapshot<CalendarContract.Reminders>> reminderRows;


    public AndroidNewAlarmChangeSet(Iterable<RowSnapshot<CalendarContract.Reminders>> reminderRows)
    {
        this.reminderRows = reminderRows;
    }


    @Override
    public Id<Alarms> id()
    {
        return Alarms.ID;
    }


    @Override
    public TreeTransformation<Alarms> treeTransformation()
    {
        // The mapping is lazy: rows are read, sieved and wrapped only as the iterator created here
        // is advanced, and each treeTransformation() call creates a new one. A reminder the sieve
        // rejects produces no operation at all.
        return new TreeTransformation.DelegatingTreeTransformation<>(
                new Mapped<AlarmData, TreeOperation<Alarms>>(
                        PutEntityOperation::new,
                        new Sieved<>(new SupportedAction(), new Mapped<>(ReminderAlarmData::new, reminderRows))).iterator());
    }
}
