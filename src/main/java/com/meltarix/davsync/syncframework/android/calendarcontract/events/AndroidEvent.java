/*
 * Presents the Android Events rows of one event as a single Event node in the sync tree. The
 * version comes from the first row's SYNC_DATA1 column and the id from its SYNC_DATA2 column, each
 * falling back to an empty string when the column has no value. When instance directories are
 * requested, each row becomes an AndroidInstance. The event holds no entities of its own.
 * version() and id() both read the first row, so the rows iterable must not be empty when they are
 * called.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.events;

import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.android.SyncDecorator;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.AndroidInstance;
import com.meltarix.davsync.syncframework.contracts.calendars.Event;
import com.meltarix.davsync.syncframework.contracts.calendars.Instance;
import com.meltarix.davsync.syncframework.defaults.StringId;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Transaction;
import com.meltarix.davsync.syncframework.model.TreeTransformation;
import com.meltarix.davsync.syncframework.model.Type;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.iterators.EmptyIterator;
import org.dmfs.jems.iterable.decorators.Mapped;
import org.dmfs.jems.optional.adapters.First;
import org.dmfs.jems.single.combined.Backed;

/**
 * An {@link Event} implementation for android events.
 */
public final class AndroidEvent implements Event
{
    /**
     * Rows of this event's instances. The first row also supplies the event-level version and id,
     * and each row is mapped to one instance directory.
     */
    private final Iterable<RowSnapshot<CalendarContract.Events>> eventInstancesSnapshots;
    /**
     * Handed unchanged to every AndroidInstance built in directories().
     */
    private final SyncDecorator syncDecorator;


    public AndroidEvent(SyncDecorator syncDecorator,
        Iterable<RowSnapshot<CalendarContract.Events>> eventInstancesSnapshots)
    {
        this.syncDecorator = syncDecorator;
        this.eventInstancesSnapshots = eventInstancesSnapshots;
    }


    @Override
    public String version()
    {
        // Backed yields "" when the first row has no SYNC_DATA1, so a row without that column
        // gives an empty version instead of failing.
        return new Backed<>(new First<>(eventInstancesSnapshots).value()
            .values()
            .data(CalendarContract.Events.SYNC_DATA1, (it) -> it), "")
            .value();
    }


    @Override
    public <V> boolean contains(Id<V> id)
    {
        // Events keep only instance directories, so no id matches an entity here, in line with
        // entity() and entities().
        return false;
    }


    @Override
    public <V> Entity<V> entity(Id<V> id) throws NoSuchElementException
    {
        throw new NoSuchElementException("Events don't have any entities.");
    }


    @Override
    public <V> Iterator<? extends Entity<V>> entities(Type<V> type)
    {
        return EmptyIterator.instance();
    }


    @Override
    public <V> Iterator<? extends Directory<V>> directories(Type<V> type)
    {
        // Only Instance.TYPE produces directories, and every other type gets an empty iterator.
        // For two rows A and B, the iterator yields an AndroidInstance for A and then one for B.
        if (Instance.TYPE.equals(type))
        {
            // The cast through Iterator<?> lets AndroidInstance elements pass as Directory<V>.
            // This branch is reached only when V is the instance type.
            return (Iterator<? extends Directory<V>>) (Iterator<?>) new Mapped<>(
                rowSnapshot -> new AndroidInstance(syncDecorator, rowSnapshot),
                eventInstancesSnapshots).iterator();
        }
        else
        {
            return EmptyIterator.instance();
        }
    }


    @Override
    public <V> Directory<V> directory(Id<V> id) throws NoSuchElementException
    {
        return null;
    }


    @Override
    public Iterator<Transaction<Event>> transactions(TreeTransformation<Event> sync)
    {
        throw new UnsupportedOperationException("Not implemented yet.");
    }


    @Override
    public Id<Event> id()
    {
        // Same lookup as version(), but on SYNC_DATA2. A first row lacking it gives a StringId
        // with an empty string.
        String calendarSyncId = new Backed<>(new First<>(eventInstancesSnapshots).value()
            .values()
            .data(CalendarContract.Events.SYNC_DATA2, (it) -> it), "")
            .value();

        return new StringId<>(TYPE, calendarSyncId);
    }


    @Override
    public Iterator<Id<?>> iterator()
    {
        throw new UnsupportedOperationException("Not implemented yet.");
    }
}
