/*
 * Edits an event that already has a row in the Android calendar provider. Deletion is deferred:
 * delete() only sets a flag, and commit() turns it into a Delete of the event row on the
 * operations queue before reporting the event id and version to the callback. Instance edits go
 * through subtreeEditor(). It looks up an instance row by _SYNC_ID and returns an editor either
 * for that row or for a new virtual row, caching the editor per id so repeated requests share one
 * editor. Entity operations throw, because events carry only instances.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.events;

import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.android.SyncDecorator;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.AndroidExistingInstanceEditor;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.AndroidNewInstanceEditor;
import com.meltarix.davsync.syncframework.contracts.calendars.Event;
import com.meltarix.davsync.syncframework.contracts.calendars.Instance;
import com.meltarix.davsync.syncframework.defaults.StringId;
import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.exceptions.OutOfSyncException;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeEditor;

import java.util.HashMap;
import java.util.Map;

import org.dmfs.android.calendarpal.views.Events;
import org.dmfs.android.contentpal.OperationsQueue;
import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.android.contentpal.operations.Delete;
import org.dmfs.android.contentpal.predicates.AllOf;
import org.dmfs.android.contentpal.predicates.EqArg;
import org.dmfs.android.contentpal.projections.MultiProjection;
import org.dmfs.android.contentpal.rowsets.QueryRowSet;
import org.dmfs.android.contentpal.rowsnapshots.VirtualRowSnapshot;
import org.dmfs.iterables.SingletonIterable;
import org.dmfs.jems.iterable.decorators.Frozen;
import org.dmfs.jems.optional.adapters.First;
import org.dmfs.jems.optional.decorators.Mapped;
import org.dmfs.jems.predicate.Predicate;
import org.dmfs.jems.single.combined.Backed;

/**
 * A {@link TreeEditor} for an existing event. It handles the deletion of the event and the editing of its instances.
 */
public final class AndroidExistingEventEditor implements TreeEditor<Event>
{
    private final SyncDecorator syncDecorator;
    private final RowSnapshot<CalendarContract.Events> eventRowSnapshot;
    /**
     * The calendar row, passed only to editors for instances that have no row yet.
     */
    private final RowSnapshot<CalendarContract.Calendars> calendarsRowSnapshot;
    private final OperationsQueue queue;
    /**
     * Instance editors built by subtreeEditor(), keyed by instance id, so every edit to one
     * instance reaches the same editor.
     */
    private final Map<Id<?>, TreeEditor<?>> instances = new HashMap<>();
    /**
     * Passed unchanged to every instance editor.
     */
    private final Predicate<String> isUserAddress;

    /**
     * Set by delete() and read only in commit(), so nothing is removed from the provider before
     * commit.
     */
    private boolean deleted;


    public AndroidExistingEventEditor(SyncDecorator syncDecorator,
        RowSnapshot<CalendarContract.Events> eventRowSnapshot,
        RowSnapshot<CalendarContract.Calendars> calendarsRowSnapshot,
        OperationsQueue queue, Predicate<String> isUserAddress)
    {
        this.syncDecorator = syncDecorator;
        this.eventRowSnapshot = eventRowSnapshot;
        this.calendarsRowSnapshot = calendarsRowSnapshot;
        this.queue = queue;
        this.isUserAddress = isUserAddress;
    }


    public Id<Event> id()
    {
        // Reads SYNC_DATA2 straight from the event row. The result is the id reported on commit
        // and the parent id given to new instance editors.
        String calendarSyncId = eventRowSnapshot
            .values()
            .data(CalendarContract.Events.SYNC_DATA2, (it) -> it)
            .value();

        return new StringId<>(Event.TYPE, calendarSyncId);
    }


    @Override
    public void delete()
    {
        deleted = true;
    }


    @Override
    public <V> void deleteEntity(Id<V> id)
    {
        throw new UnsupportedOperationException("Events don't maintain entities");
    }


    @Override
    public void deleteEntity(HashId hashId)
    {
        throw new UnsupportedOperationException("Events don't maintain entities");
    }


    @Override
    public <V> void putEntity(Entity<V> entity)
    {
        throw new UnsupportedOperationException("Events don't maintain entities");
    }


    @Override
    public <V> TreeEditor<V> subtreeEditor(Id<V> id) throws OutOfSyncException
    {
        // The cache is checked before the type test, so a repeated id returns its earlier editor
        // without another query.
        if (instances.containsKey(id))
        {
            return (TreeEditor<V>) instances.get(id);
        }
        else if (!Instance.TYPE.equals(id.type()))
        {
            // Any id that is not an instance id is rejected, since an event has no other kind of
            // subtree.
            throw new UnsupportedOperationException("Events only support instances");
        }
        else
        {
            // Finds rows in the synced Events view whose _SYNC_ID equals the instance id's string
            // form. This local variable shadows the instances field, which is why the cache update
            // below uses this.instances.
            QueryRowSet<CalendarContract.Events> instances = new QueryRowSet<>(
                syncDecorator.synced(Events::new),
                new MultiProjection<>(),
                new AllOf<>(new EqArg<>(CalendarContract.Events._SYNC_ID, id.toString())));

            Frozen<RowSnapshot<CalendarContract.Events>> frozenRows = new Frozen<>(instances);
            First<RowSnapshot<CalendarContract.Events>> first = new First<>(frozenRows);

            // use the existing instance row if there is one, otherwise create a new instance
            TreeEditor<V> instanceEditor = (TreeEditor<V>) new Backed<TreeEditor<?>>(
                new Mapped<>(
                    rowSnapshot -> new AndroidExistingInstanceEditor(
                        syncDecorator,
                        rowSnapshot,
                        queue,
                        id,
                        isUserAddress),
                    first),
                () -> new AndroidNewInstanceEditor(
                    syncDecorator,
                    new VirtualRowSnapshot<>(syncDecorator.synced(new org.dmfs.android.calendarpal.tables.Events())),
                    queue,
                    id(),
                    id,
                    isUserAddress,
                    calendarsRowSnapshot)
            ).value();

            // Without caching, a second request for an instance that has no row would build
            // another editor backed by a second virtual row.
            this.instances.put(id, instanceEditor);

            return instanceEditor;
        }
    }


    @Override
    public void commit(String version, OnCommitCallback<Event> onCommit)
        throws EditorException, RemoteException, OperationApplicationException
    {
        // Only the event row itself is deleted here. The cached instance editors are not committed
        // by this method.
        if (deleted)
        {
            queue.enqueue(new SingletonIterable<>(new Delete<>(eventRowSnapshot)));
        }
        // onCommit may be null, in which case nothing is reported. Otherwise it receives the
        // SYNC_DATA2-based id and the given version.
        if (null != onCommit)
        {
            onCommit.onCommit(id(), version);
        }
    }
}
