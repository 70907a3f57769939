/*
 * Presents the reminder rows of one event as a read-only tree directory of AlarmData entities.
 * Every query method calls alarms(), which wraps each row in a new ReminderAlarmData, so each call
 * iterates reminderRows again and sees whatever rows that iterable yields at that moment. Lookups
 * compare the ids those entities compute. The directory has no subdirectories and refuses
 * transactions, so alarm edits must go through the instance that owns them.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.alarms;

import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.android.calendarcontract.alarms.entities.ReminderAlarmData;
import com.meltarix.davsync.syncframework.contracts.calendars.Alarms;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.AlarmData;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Transaction;
import com.meltarix.davsync.syncframework.model.TreeTransformation;
import com.meltarix.davsync.syncframework.model.Type;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.iterators.EmptyIterator;


/**
 * The alarms of an event row, one {@link AlarmData} per reminder row.
 */
public final class AndroidAlarmDirectory implements Alarms
{
    /**
     * Iterated once per query method call; nothing derived from it is kept between calls.
     */
    private final Iterable<RowSnapshot<CalendarContract.Reminders>> reminderRows;


    public AndroidAlarmDirectory(Iterable<RowSnapshot<CalendarContract.Reminders>> reminderRows)
    {
        this.reminderRows = reminderRows;
    }


    /**
     * Builds a new list on every call, one ReminderAlarmData per row, in the row order of
     * reminderRows; no rows give an empty list, so contains() is false and entity() throws.
     */
    private List<AlarmData> alarms()
    {
        List<AlarmData> result = new ArrayList<>();
        for (RowSnapshot<CalendarContract.Reminders> row : reminderRows)
        {
            result.add(new ReminderAlarmData(row));
        }
        return result;
    }


    @Override
    public Id<Alarms> id()
    {
        return Alarms.ID;
    }


    @Override
    public String version()
    {
        // A constant, so the reported version never changes when reminder rows change.
        return "n/a";
    }


    @Override
    public <V> boolean contains(Id<V> id)
    {
        // Linear scan over freshly wrapped rows: with three reminders, up to three ids are
        // compared, and an id of another type never matches.
        for (AlarmData alarm : alarms())
        {
            if (alarm.id().equals(id))
            {
                return true;
            }
        }
        return false;
    }


    @Override
    public <V> Entity<V> entity(Id<V> id) throws NoSuchElementException
    {
        for (AlarmData alarm : alarms())
        {
            if (alarm.id().equals(id))
            {
                // Returns the first alarm whose id equals id; a later row with an equal id is
                // never reached.
                return (Entity<V>) alarm;
            }
        }
        throw new NoSuchElementException(String.format("No alarm with ID %s", id));
    }


    @Override
    public <V> Iterator<? extends Entity<V>> entities(Type<V> type)
    {
        if (AlarmData.TYPE.equals(type))
        {
            // Only reached when type equals AlarmData.TYPE; the double cast widens the AlarmData
            // iterator to an iterator of Entity<V>.
            return (Iterator<? extends Entity<V>>) (Iterator<?>) alarms().iterator();
        }
        return EmptyIterator.instance();
    }


    @Override
    public <V> Directory<V> directory(Id<V> id) throws NoSuchElementException
    {
        throw new NoSuchElementException("Alarms have no directories");
    }


    @Override
    public <V> Iterator<? extends Directory<V>> directories(Type<V> type)
    {
        return EmptyIterator.instance();
    }


    @Override
    public Iterator<Transaction<Alarms>> transactions(TreeTransformation<Alarms> treeTransformation)
    {
        // Always throws, so callers must not apply alarm transformations to this directory.
        throw new UnsupportedOperationException("Alarms are edited through their instance");
    }


    @Override
    public Iterator<Id<?>> iterator()
    {
        // Ids are copied into a list first, so the returned iterator no longer reads reminderRows.
        List<Id<?>> ids = new ArrayList<>();
        for (AlarmData alarm : alarms())
        {
            ids.add(alarm.id());
        }
        return ids.iterator();
    }
}
