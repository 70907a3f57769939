/*
 * Creates the rows of an event that has none in the provider yet. Each instance asked for through
 * subtreeEditor gets one AndroidNewInstanceEditor over a virtual Events row, and all of them
 * enqueue into a private deferred queue that only collects their operations. commit passes
 * everything collected so far to the real queue as one batch and reports the event id with the
 * version, so instances must commit before their event; operations collected later wait for the
 * next commit.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.events;

import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.android.SyncDecorator;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.AndroidNewInstanceEditor;
import com.meltarix.davsync.syncframework.contracts.calendars.Event;
import com.meltarix.davsync.syncframework.contracts.calendars.Instance;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeEditor;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dmfs.android.contentpal.Operation;
import org.dmfs.android.contentpal.OperationsQueue;
import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.android.contentpal.rowsnapshots.VirtualRowSnapshot;
import org.dmfs.jems.predicate.Predicate;


/**
 * A {@link TreeEditor} for an event that has no rows yet. Each of its instances gets a new event row in the given
 * calendar; the rows are enqueued when the event commits.
 */
public final class AndroidNewEventEditor<V> implements TreeEditor<Event>
{
    private final SyncDecorator syncDecorator;
    private final RowSnapshot<CalendarContract.Calendars> calendarRow;
    private final OperationsQueue queue;
    /**
     * Reported as the event id on commit and given to each instance editor, both times through an
     * unchecked cast to Id<Event>.
     */
    private final Id<V> id;
    /**
     * Passed on to the instance editors, which use it to set the organizer flag of each row.
     */
    private final Predicate<String> isUserAddress;
    /**
     * One editor per instance id, so asking again for the same instance returns the editor holding
     * its earlier changes.
     */
    private final Map<Id<?>, TreeEditor<?>> instances = new HashMap<>();
    /**
     * The instances' operations. They go to the queue when the event commits, after its calendar, which may be new
     * too, has been enqueued.
     */
    private final List<Operation<?>> pending = new ArrayList<>();
    /**
     * Handed to the instance editors in place of the real queue; flush does nothing, so nothing
     * reaches the real queue before commit.
     */
    private final OperationsQueue deferred = new OperationsQueue()
    {
        @Override
        public void enqueue(Iterable<? extends Operation<?>> batch)
        {
            for (Operation<?> operation : batch)
            {
                pending.add(operation);
            }
        }


        @Override
        public void flush()
        {
        }
    };


    public AndroidNewEventEditor(SyncDecorator syncDecorator, RowSnapshot<CalendarContract.Calendars> calendarRow, OperationsQueue queue, Id<V> id,
            Predicate<String> isUserAddress)
    {
        this.syncDecorator = syncDecorator;
        this.calendarRow = calendarRow;
        this.queue = queue;
        this.id = id;
        this.isUserAddress = isUserAddress;
    }


    @Override
    public void delete()
    {
        // nothing has been stored for this event, so there is nothing to delete
    }


    @Override
    public <T> void deleteEntity(Id<T> id)
    {
        throw new UnsupportedOperationException("Events don't maintain entities");
    }


    @Override
    public void deleteEntity(HashId hashId)
    {
        throw new UnsupportedOperationException("Events don't maintain entities");
    }


    @Override
    public <T> void putEntity(Entity<T> entity)
    {
        throw new UnsupportedOperationException("Events don't maintain entities");
    }


    @Override
    public <T> TreeEditor<T> subtreeEditor(Id<T> instanceId)
    {
        // Only ids of type Instance are accepted; anything else fails before an editor is made.
        if (!Instance.TYPE.equals(instanceId.type()))
        {
            throw new UnsupportedOperationException("Events only support instances");
        }
        if (!instances.containsKey(instanceId))
        {
            // The row is a VirtualRowSnapshot of the synced Events table, a row not stored yet,
            // and the calendar row is passed so the new row gets its calendar.
            instances.put(instanceId, new AndroidNewInstanceEditor(syncDecorator,
                    new VirtualRowSnapshot<>(syncDecorator.synced(new org.dmfs.android.calendarpal.tables.Events())),
                    deferred, (Id<Event>) id, instanceId, isUserAddress, calendarRow));
        }
        return (TreeEditor<T>) instances.get(instanceId);
    }


    @Override
    public void commit(String version, OnCommitCallback<Event> onCommit) throws RemoteException, OperationApplicationException
    {
        // A copy is enqueued so that clearing pending next cannot change the batch just handed
        // over.
        queue.enqueue(new ArrayList<>(pending));
        // Clearing means a second commit enqueues only the operations collected since the first.
        pending.clear();
        if (onCommit != null)
        {
            onCommit.onCommit((Id<Event>) id, version);
        }
    }
}
