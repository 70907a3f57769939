/*
 * Builds the change set for an event that is already known to the server, handling one instance
 * row at a time. A Switch routes each row to one of three cases. A row whose "deleted" column
 * equals "1" deletes its instance directory. A row that has a _SYNC_ID is applied as a
 * synced-instance change set with its SYNC_DATA1 version. Any other row becomes a new instance
 * whose committed id is written back into the row with a Put. Serialized chains the per-row
 * operations into one iterator in row order, and the event id comes from the first row's
 * SYNC_DATA2.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.events;

import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.android.SyncDecorator;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.AndroidNewInstanceChangeSet;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.AndroidSyncedInstanceChangeSet;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.rowdata.Identified;
import com.meltarix.davsync.syncframework.contracts.calendars.Event;
import com.meltarix.davsync.syncframework.contracts.calendars.Instance;
import com.meltarix.davsync.syncframework.defaults.ApplyChangeSetOperations;
import com.meltarix.davsync.syncframework.defaults.Case;
import com.meltarix.davsync.syncframework.defaults.Default;
import com.meltarix.davsync.syncframework.defaults.DeleteSubDirectoryTransformation;
import com.meltarix.davsync.syncframework.defaults.InstanceId;
import com.meltarix.davsync.syncframework.defaults.StringId;
import com.meltarix.davsync.syncframework.defaults.Switch;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeTransformation;
import com.meltarix.davsync.syncframework.model.TreeOperation;
import java.util.Iterator;

import org.dmfs.android.contentpal.OperationsQueue;
import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.android.contentpal.operations.Put;
import org.dmfs.iterables.SingletonIterable;
import org.dmfs.iterators.decorators.Serialized;
import org.dmfs.jems.iterator.decorators.Mapped;
import org.dmfs.jems.optional.adapters.First;
import org.dmfs.jems.single.combined.Backed;

/**
 * A {@link ChangeSet} for an existing event whose server id is already known.
 */
public final class AndroidSyncedEventChangeSet implements ChangeSet<Event>
{
    /**
     * Rows of this event's instances. The first row supplies the event id, and each row is routed
     * through the Switch.
     */
    private final Iterable<RowSnapshot<CalendarContract.Events>> instanceRows;
    private final OperationsQueue queue;
    /**
     * The SyncDecorator passed to both kinds of instance change set.
     */
    private final SyncDecorator viewFactory;


    public AndroidSyncedEventChangeSet(OperationsQueue queue, SyncDecorator viewFactory,
        Iterable<RowSnapshot<CalendarContract.Events>> instanceRows)
    {
        this.queue = queue;
        this.viewFactory = viewFactory;
        this.instanceRows = instanceRows;
    }


    @Override
    public Id<Event> id()
    {
        // The local named versionSet holds the first row's SYNC_DATA2, or "" when absent. For
        // "cal-1" the event id is StringId(Event.TYPE, "cal-1").
        String versionSet = new Backed<>(new First<>(instanceRows).value()
            .values()
            .data(CalendarContract.Events.SYNC_DATA2, (it) -> it), "")
            .value();

        return new StringId<>(Event.TYPE, versionSet);
    }


    @Override
    public TreeTransformation<Event> treeTransformation()
    {
        return new TreeTransformation.DelegatingTreeTransformation<>(
            new Serialized<>(
                new Mapped(new Switch<Iterator<TreeOperation<Event>>, RowSnapshot<CalendarContract.Events>>(
                    new Case<>(it -> new Backed<>(it.values().data("deleted", "1"::equals), false).value(),
                        // The instance row is marked as deleted, so its directory is deleted.
                        rowSnapshot -> new DeleteSubDirectoryTransformation<>(new InstanceId(rowSnapshot))
                    ),
                    new Case<>(
                        (it) -> it.values().data(CalendarContract.Events._SYNC_ID, (e) -> e).isPresent(),
                        // The instance is already synced, so its changes are applied with the stored instance version.
                        instanceRowSnapshot -> new ApplyChangeSetOperations<>(
                            new AndroidSyncedInstanceChangeSet(queue, viewFactory, instanceRowSnapshot),
                            new Backed<>(instanceRowSnapshot.values().data(CalendarContract.Events.SYNC_DATA1, (it) -> it), "").value()
                        )),
                    new Default<>(
                        // The instance is not synced yet. We create a new instance changeset.
                        instanceRowSnapshot -> new ApplyChangeSetOperations<>(
                            new AndroidNewInstanceChangeSet(queue, viewFactory, instanceRowSnapshot),
                            "n/a",
                            new OnCommitCallback.OnCommit<Instance>((id, version) ->
                                queue.enqueue(
                                    new SingletonIterable<>(new Put<>(instanceRowSnapshot,
                                        new Identified(id))))
                            ))
                    )
                ), instanceRows.iterator())));
    }
}
