/*
 * Turns the instance rows of an event that has no server id yet into a change set. The event id is
 * the first row's "uid2445" value with ".ics" appended. The tree transformation maps each row to
 * ApplyChangeSetOperations over a new-instance change set. When an instance commits, a Put writes
 * the id it received back into that same row.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.events;

import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.android.SyncDecorator;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.AndroidNewInstanceChangeSet;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.rowdata.Identified;
import com.meltarix.davsync.syncframework.contracts.calendars.Event;
import com.meltarix.davsync.syncframework.contracts.calendars.Instance;
import com.meltarix.davsync.syncframework.defaults.ApplyChangeSetOperations;
import com.meltarix.davsync.syncframework.defaults.StringId;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

import org.dmfs.android.contentpal.OperationsQueue;
import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.android.contentpal.operations.Put;
import org.dmfs.iterators.decorators.Serialized;
import org.dmfs.jems.iterable.elementary.Seq;
import org.dmfs.jems.iterator.decorators.Mapped;
import org.dmfs.jems.optional.adapters.First;
import org.dmfs.jems.single.combined.Backed;

/**
 * A {@link ChangeSet} for a new event.
 */
public final class AndroidNewEventChangeSet implements ChangeSet<Event>
{
    /**
     * Rows of the new event's instances. The first row supplies the id, and each row becomes one
     * instance change set.
     */
    private final Iterable<RowSnapshot<CalendarContract.Events>> instanceRows;
    private final OperationsQueue queue;
    /**
     * The SyncDecorator handed to every instance change set, despite its name.
     */
    private final SyncDecorator viewFactory;


    public AndroidNewEventChangeSet(OperationsQueue queue, SyncDecorator viewFactory,
        Iterable<RowSnapshot<CalendarContract.Events>> instanceRows)
    {
        this.queue = queue;
        this.viewFactory = viewFactory;
        this.instanceRows = instanceRows;
    }


    @Override
    public Id<Event> id()
    {
        // For a uid2445 of "abc" the id is "abc.ics". When the column is absent, Backed gives "",
        // and the id becomes ".ics".
        String uid2445 = new Backed<>(new First<>(instanceRows).value()
            .values()
            .data("uid2445", (it) -> it), "")
            .value();
        return new StringId<>(Event.TYPE, uid2445 + ".ics");
    }


    @Override
    public TreeTransformation<Event> treeTransformation()
    {
        // Serialized chains the operation iterators of every row into one stream, in the order
        // instanceRows yields them. Each instance change set is applied with the version "*".
        return new TreeTransformation.DelegatingTreeTransformation<>(
            new Serialized<>(
                new Mapped<>(
                    instanceRowSnapshot -> new ApplyChangeSetOperations<>(
                        new AndroidNewInstanceChangeSet(queue, viewFactory, instanceRowSnapshot),
                        "*",
                        new OnCommitCallback.OnCommit<Instance>((id, version) ->
                            queue.enqueue(new Seq<>(
                                new Put<>(instanceRowSnapshot,
                                    new Identified(id))))
                        )),
                    instanceRows.iterator())));
    }

}
