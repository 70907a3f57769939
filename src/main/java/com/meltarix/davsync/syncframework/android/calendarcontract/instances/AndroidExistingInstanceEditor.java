/*
 * Edits an instance whose Events row already exists. putEntity and deleteEntity only change a map
 * of column data kept until commit, and the alarm and attendee editors made by
 * AndroidNewInstanceEditor.childEditor add their operations to a shared list. commit enqueues
 * either one delete of the row or an update of it followed by the child operations, then reports
 * the instance id with the version.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.instances;

import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.android.SyncDecorator;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.rowdata.EntityRowData;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.rowdata.Versioned;
import com.meltarix.davsync.syncframework.contracts.calendars.Instance;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeEditor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dmfs.android.contentpal.Operation;
import org.dmfs.android.contentpal.OperationsQueue;
import org.dmfs.android.contentpal.RowData;
import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.android.contentpal.operations.Delete;
import org.dmfs.android.contentpal.operations.Put;
import org.dmfs.android.contentpal.rowdata.Composite;
import org.dmfs.jems.predicate.Predicate;


/**
 * A {@link TreeEditor} of an instance with an event row. Put entities update the row on commit, together with the
 * version ({@code sync_data1}); a deleted instance has its row deleted.
 */
public final class AndroidExistingInstanceEditor implements TreeEditor<Instance>
{
    private final SyncDecorator syncDecorator;
    private final RowSnapshot<CalendarContract.Events> row;
    private final OperationsQueue queue;
    private final Id<?> instanceId;
    private final Predicate<String> isUserAddress;
    /**
     * Kept in insertion order, one entry per entity id; putting an entity with the same id again
     * replaces its earlier data.
     */
    private final Map<Id<?>, RowData<CalendarContract.Events>> values = new LinkedHashMap<>();
    private final Map<Id<?>, TreeEditor<?>> subtreeEditors = new HashMap<>();
    /**
     * Filled by the child editors when they commit, so they must commit before this editor for
     * their operations to be included.
     */
    private final List<Operation<?>> childOperations = new ArrayList<>();
    private boolean deleted;


    public AndroidExistingInstanceEditor(SyncDecorator syncDecorator, RowSnapshot<CalendarContract.Events> row, OperationsQueue queue,
            Id<?> instanceId, Predicate<String> isUserAddress)
    {
        this.syncDecorator = syncDecorator;
        this.row = row;
        this.queue = queue;
        this.instanceId = instanceId;
        this.isUserAddress = isUserAddress;
    }


    @Override
    public void delete()
    {
        deleted = true;
    }


    @Override
    public <T> void deleteEntity(Id<T> id)
    {
        // Only forgets data put earlier; since the update then writes no value for that entity,
        // its columns keep what the row already holds.
        values.remove(id);
    }


    @Override
    public void deleteEntity(HashId id)
    {
        throw new UnsupportedOperationException("Instances don't delete entities by hash");
    }


    @Override
    public <T> void putEntity(Entity<T> entity)
    {
        // The entity is turned into columns only when the row data is applied, so an entity
        // EntityRowData rejects fails then, not here.
        values.put(entity.id(), new EntityRowData(entity, isUserAddress));
    }


    @Override
    public <T> TreeEditor<T> subtreeEditor(Id<T> id)
    {
        if (!subtreeEditors.containsKey(id))
        {
            subtreeEditors.put(id, AndroidNewInstanceEditor.childEditor(syncDecorator, row, id, childOperations));
        }
        return (TreeEditor<T>) subtreeEditors.get(id);
    }


    @Override
    public void commit(String version, OnCommitCallback<Instance> onCommitCallback) throws RemoteException, OperationApplicationException
    {
        List<Operation<?>> operations = new ArrayList<>();
        // A deleted instance enqueues only the row delete; put entities and child operations are
        // dropped.
        if (deleted)
        {
            operations.add(new Delete<>(row));
        }
        else
        {
            List<RowData<CalendarContract.Events>> data = new ArrayList<>(values.values());
            // The version is added even when nothing was put, so every commit writes at least
            // sync_data1.
            data.add(new Versioned(version));
            operations.add(new Put<>(row, new Composite<>(data)));
            // The child operations come after the row update in the same batch.
            operations.addAll(childOperations);
        }
        queue.enqueue(operations);
        // A null callback is skipped; the instance id is cast to Id<Instance> unchecked.
        if (onCommitCallback != null)
        {
            onCommitCallback.onCommit((Id<Instance>) instanceId, version);
        }
    }
}
