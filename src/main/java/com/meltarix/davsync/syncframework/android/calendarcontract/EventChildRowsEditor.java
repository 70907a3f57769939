/*
 * Keeps an in-memory picture of one event's child rows. The existing map holds the rows read at
 * construction by id, state holds the current entities, and operations collects the writes queued
 * since the last commit. Deletes and puts update state at once and queue Delete or Put operations.
 * commit moves those operations into the shared sink and adds one write of the full id list to the
 * event row. No operation reaches the provider from this class; commit only hands them to the
 * sink.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract;

import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.android.propertystate.IdCollectionPropertyState;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeEditor;
import com.meltarix.davsync.syncframework.model.Type;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dmfs.android.contentpal.Operation;
import org.dmfs.android.contentpal.RowData;
import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.android.contentpal.Table;
import org.dmfs.android.contentpal.operations.Delete;
import org.dmfs.android.contentpal.operations.Put;
import org.dmfs.android.contentpal.rowdata.CharSequenceRowData;
import org.dmfs.android.contentpal.rowdata.Composite;
import org.dmfs.android.contentpal.rowsnapshots.VirtualRowSnapshot;
import org.dmfs.jems.function.Function;


/**
 * A {@link TreeEditor} of the rows that hang off an event row (reminders, attendees). An entity put whose id is already
 * there updates that row, a new one gets a new row referring to the event. On commit the operations and the new state of
 * the directory (the ids of its entities, written to the event's state column) go to the instance editor's operations,
 * which enqueues them after the event row, so rows of a new event can refer to it.
 */
public final class EventChildRowsEditor<Dir, E extends Entity<E>, Row> implements TreeEditor<Dir>
{
    private final Id<Dir> directoryId;
    private final Type<E> entityType;
    private final RowSnapshot<CalendarContract.Events> eventRow;
    private final Table<Row> table;
    private final String eventIdColumn;
    private final String stateColumn;
    private final Function<RowSnapshot<Row>, E> entityFunction;
    private final Function<E, RowData<Row>> rowDataFunction;
    private final List<Operation<?>> sink;
    /**
     * Holds the rows read at construction. An entry is removed when its entity is deleted, so a
     * later put with that id inserts a new row.
     */
    private final Map<Id<?>, RowSnapshot<Row>> existing = new LinkedHashMap<>();
    /**
     * The entities as they stand after all edits, in row order; its keys become the state column
     * on commit.
     */
    private final Map<Id<?>, E> state = new LinkedHashMap<>();
    private final List<Operation<?>> operations = new ArrayList<>();


    public EventChildRowsEditor(Id<Dir> directoryId, Type<E> entityType, RowSnapshot<CalendarContract.Events> eventRow,
            Iterable<RowSnapshot<Row>> rows, Table<Row> table, String eventIdColumn, String stateColumn,
            Function<RowSnapshot<Row>, E> entityFunction, Function<E, RowData<Row>> rowDataFunction, List<Operation<?>> sink)
    {
        this.directoryId = directoryId;
        this.entityType = entityType;
        this.eventRow = eventRow;
        this.table = table;
        this.eventIdColumn = eventIdColumn;
        this.stateColumn = stateColumn;
        this.entityFunction = entityFunction;
        this.rowDataFunction = rowDataFunction;
        this.sink = sink;
        // Rows that map to the same entity id leave only the last row in both maps.
        for (RowSnapshot<Row> row : rows)
        {
            E entity = entityFunction.value(row);
            existing.put(entity.id(), row);
            state.put(entity.id(), entity);
        }
    }


    @Override
    public void delete()
    {
        throw new UnsupportedOperationException(String.format("Can't delete the %s directory", directoryId));
    }


    @Override
    public <V> void deleteEntity(Id<V> id)
    {
        // An id of another type is refused with an exception rather than ignored.
        if (!entityType.equals(id.type()))
        {
            throw new IllegalArgumentException(String.format("Can't remove entity with Id %s", id));
        }
        // Only a row read at construction gets a Delete operation.
        RowSnapshot<Row> row = existing.remove(id);
        if (row != null)
        {
            operations.add(new Delete<>(row));
        }
        state.remove(id);
    }


    @Override
    public void deleteEntity(HashId id)
    {
        // Loops over a copy of the keys because deleteEntity(Id) removes from state while the loop
        // runs. Every entity with that hash id is removed, which may be more than one.
        for (Id<?> entityId : new ArrayList<>(state.keySet()))
        {
            if (entityId.hashId().equals(id))
            {
                deleteEntity(entityId);
            }
        }
    }


    @Override
    public <V> void putEntity(Entity<V> entity)
    {
        if (!entityType.equals(entity.id().type()))
        {
            throw new IllegalArgumentException(String.format("%s don't take entities with ID %s", directoryId, entity.id()));
        }
        // The cast isn't checked at runtime; only the type check above guards it.
        E value = (E) entity;
        RowSnapshot<Row> row = existing.get(value.id());
        if (row != null)
        {
            // An update is queued only when the values differ from the current state, so putting
            // an unchanged entity writes nothing.
            if (!entityType.valuesEqual(state.get(value.id()), value))
            {
                operations.add(new Put<>(row, rowDataFunction.value(value)));
            }
        }
        else
        {
            // A virtual row inserts into table. The composite adds the entity's values and fills
            // eventIdColumn from the event row's reference when the transaction is built.
            operations.add(new Put<>(new VirtualRowSnapshot<>(table), new Composite<Row>(
                    rowDataFunction.value(value),
                    (RowData<Row>) (transactionContext, builder) -> eventRow.reference().builderWithReferenceData(transactionContext, builder, eventIdColumn))));
        }
        // State is updated whether or not an operation was queued, so later puts compare against
        // this value.
        state.put(value.id(), value);
    }


    @Override
    public <V> TreeEditor<V> subtreeEditor(Id<V> id)
    {
        throw new UnsupportedOperationException(String.format("%s have no subtrees", directoryId));
    }


    @Override
    public void commit(String version, OnCommitCallback<Dir> onCommitCallback) throws RemoteException, OperationApplicationException
    {
        // Edits are added before the state write so they come first in the sink. Clearing the list
        // means a second commit sends only newer edits.
        sink.addAll(operations);
        operations.clear();
        // The event's state column gets every current id in order, written on every commit even
        // when nothing was edited.
        sink.add(new Put<>(eventRow, new CharSequenceRowData<>(stateColumn, new IdCollectionPropertyState(new ArrayList<>(state.keySet())).toString())));
        if (onCommitCallback != null)
        {
            // The callback is optional; when given, it receives the directory id and a fixed
            // version string.
            onCommitCallback.onCommit(directoryId, "n/a");
        }
    }
}
