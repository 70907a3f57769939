/*
 * Builds the tree transformation that creates a complete instance from an event row. It runs one
 * composite operation that puts all eight entity views of the row, then the alarm change set, then
 * the attendee change set. Each child change set works on reminder or attendee rows of the same
 * event. Each one's commit callback queues an update of the event row with the resulting state.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.instances;

import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.android.SyncDecorator;
import com.meltarix.davsync.syncframework.android.calendarcontract.alarms.AndroidNewAlarmChangeSet;
import com.meltarix.davsync.syncframework.android.calendarcontract.alarms.rowdata.ReminderStateRowData;
import com.meltarix.davsync.syncframework.android.calendarcontract.alarms.rowsets.ReminderRowSet;
import com.meltarix.davsync.syncframework.android.calendarcontract.attendees.AndroidNewAttendeesChangeSet;
import com.meltarix.davsync.syncframework.android.calendarcontract.attendees.rowdata.AttendeeStateRowData;
import com.meltarix.davsync.syncframework.android.calendarcontract.attendees.rowsets.AttendeesRowSet;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.entites.ClassificationEntity;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.entites.FreeBusyEntity;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.entites.InstantEntity;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.entites.LocationEntity;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.entites.MetaDataEntity;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.entites.SchedulingEntity;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.entites.StatusEntity;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.entites.SubjectEntity;
import com.meltarix.davsync.syncframework.contracts.calendars.Instance;
import com.meltarix.davsync.syncframework.defaults.ApplyChangeSetOperations;
import com.meltarix.davsync.syncframework.defaults.CompositeOperation;
import com.meltarix.davsync.syncframework.defaults.InstanceId;
import com.meltarix.davsync.syncframework.defaults.PutEntityOperation;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

import org.dmfs.android.contentpal.OperationsQueue;
import org.dmfs.android.contentpal.RowSet;
import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.android.contentpal.operations.Put;
import org.dmfs.android.contentpal.rowsets.Frozen;
import org.dmfs.iterables.SingletonIterable;
import org.dmfs.iterators.SingletonIterator;
import org.dmfs.iterators.decorators.Serialized;

public final class AndroidNewInstanceChangeSet implements ChangeSet<Instance>
{
    /**
     * Receives the Put operations queued by the two commit callbacks; the change set itself never
     * writes the event row directly.
     */
    private final OperationsQueue queue;
    /**
     * Used only to build the reminder and attendee row sets for this event.
     */
    private final SyncDecorator viewFactory;
    /**
     * Source of every entity view and of the id, and the row that both commit callbacks write
     * their state into.
     */
    private final RowSnapshot<CalendarContract.Events> instanceRow;

    public AndroidNewInstanceChangeSet(OperationsQueue queue, SyncDecorator viewFactory, RowSnapshot<CalendarContract.Events> instanceRowSnapshot)
    {
        this.queue = queue;
        this.viewFactory = viewFactory;
        this.instanceRow = instanceRowSnapshot;
    }

    @Override
    public Id<Instance> id()
    {
        return new InstanceId(instanceRow);
    }

    /**
     * Each call builds a new transformation with its own freshly created row sets, so two calls do
     * not share frozen rows.
     */
    @Override
    public TreeTransformation<Instance> treeTransformation()
    {
        // Each frozen row set is shared by its change set and its commit callback. The state
        // written on commit is then built from the same reminder or attendee rows the change set
        // worked with, not from a second query.
        RowSet reminderRowSet = new Frozen<>(new ReminderRowSet(viewFactory, instanceRow));
        RowSet attendeesRowSet = new Frozen<>(new AttendeesRowSet(viewFactory, instanceRow));
        // Entity puts come first, then the alarm change set, then the attendee change set. Each
        // commit callback ignores the id and version it receives and queues one Put on the event
        // row. That Put holds ReminderStateRowData or AttendeeStateRowData built from the matching
        // frozen row set. Unlike the synced variant, the entity list includes MetaDataEntity. The
        // child change sets also get no stored value from the event row.
        return new TreeTransformation.DelegatingTreeTransformation<>(
                new Serialized(new SingletonIterator(
                        new CompositeOperation<>(
                                new PutEntityOperation(new MetaDataEntity(instanceRow)),
                                new PutEntityOperation(new StatusEntity(instanceRow)),
                                new PutEntityOperation(new SubjectEntity(instanceRow)),
                                new PutEntityOperation(new LocationEntity(instanceRow)),
                                new PutEntityOperation(new InstantEntity(instanceRow)),
                                new PutEntityOperation(new FreeBusyEntity(instanceRow)),
                                new PutEntityOperation(new ClassificationEntity(instanceRow)),
                                new PutEntityOperation(new SchedulingEntity(instanceRow)))
                ),
                new ApplyChangeSetOperations(
                        new AndroidNewAlarmChangeSet(reminderRowSet),
                        "n/a",
                        new OnCommitCallback.OnCommit((id, version) -> queue.enqueue(new SingletonIterable<>(new Put<>(instanceRow, new ReminderStateRowData(reminderRowSet)))))),
                new ApplyChangeSetOperations(
                        new AndroidNewAttendeesChangeSet(attendeesRowSet),
                        "n/a",
                        new OnCommitCallback.OnCommit((id, version) -> queue.enqueue(new SingletonIterable<>(new Put<>(instanceRow, new AttendeeStateRowData(attendeesRowSet)))))))
        );
    }
}
