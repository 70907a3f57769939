/*
 * Builds the tree transformation for an event row handled as already synced. It keeps the same
 * three-step shape as the new-instance change set: entity puts, then alarms, then attendees. It
 * leaves out the metadata entity and hands the alarm and attendee change sets the values stored in
 * the row's sync_data3 and sync_data4 columns. After either child change set commits, a Put
 * through the shared queue records the current reminder or attendee state on the event row.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.instances;

import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.android.SyncDecorator;
import com.meltarix.davsync.syncframework.android.calendarcontract.alarms.AndroidSyncedAlarmChangeSet;
import com.meltarix.davsync.syncframework.android.calendarcontract.alarms.rowdata.ReminderStateRowData;
import com.meltarix.davsync.syncframework.android.calendarcontract.alarms.rowsets.ReminderRowSet;
import com.meltarix.davsync.syncframework.android.calendarcontract.attendees.AndroidSyncedAttendeesChangeSet;
import com.meltarix.davsync.syncframework.android.calendarcontract.attendees.rowdata.AttendeeStateRowData;
import com.meltarix.davsync.syncframework.android.calendarcontract.attendees.rowsets.AttendeesRowSet;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.entites.ClassificationEntity;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.entites.FreeBusyEntity;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.entites.InstantEntity;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.entites.LocationEntity;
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
import org.dmfs.jems.single.combined.Backed;

public final class AndroidSyncedInstanceChangeSet implements ChangeSet<Instance>
{
    /**
     * Receives the state Puts queued by the commit callbacks; nothing here writes the event row
     * directly.
     */
    private final OperationsQueue queue;
    /**
     * Used only to build the reminder and attendee row sets for this event.
     */
    private final SyncDecorator viewFactory;
    /**
     * Supplies the entity views, the id and the sync_data3 and sync_data4 values, and is the
     * target of both state Puts.
     */
    private final RowSnapshot<CalendarContract.Events> instanceRow;

    public AndroidSyncedInstanceChangeSet(OperationsQueue queue, SyncDecorator viewFactory, RowSnapshot<CalendarContract.Events> instanceRowSnapshot)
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
     * Each call creates fresh frozen row sets and reads the sync_data3 and sync_data4 columns
     * anew, so the stored values are fixed when the transformation is built, not when it runs.
     */
    @Override
    public TreeTransformation<Instance> treeTransformation()
    {
        // Sharing each frozen row set between its change set and its commit callback means the
        // recorded state comes from the very rows that were compared, not from a second query.
        RowSet reminderRowSet = new Frozen<>(new ReminderRowSet(viewFactory, instanceRow));
        RowSet attendeesRowSet = new Frozen<>(new AttendeesRowSet(viewFactory, instanceRow));
        // MetaDataEntity is not put here, so only seven entities are written. The alarm change set
        // receives the raw sync_data3 value and the attendee change set the raw sync_data4 value.
        // Each falls back to the empty string when its column has no value. Each commit callback
        // ignores its id and version and queues one Put. That Put writes ReminderStateRowData or
        // AttendeeStateRowData from the matching frozen row set into the event row.
        return new TreeTransformation.DelegatingTreeTransformation<>(
                new Serialized(new SingletonIterator(
                        new CompositeOperation<>(
                                new PutEntityOperation(new StatusEntity(instanceRow)),
                                new PutEntityOperation(new SubjectEntity(instanceRow)),
                                new PutEntityOperation(new LocationEntity(instanceRow)),
                                new PutEntityOperation(new InstantEntity(instanceRow)),
                                new PutEntityOperation(new FreeBusyEntity(instanceRow)),
                                new PutEntityOperation(new ClassificationEntity(instanceRow)),
                                new PutEntityOperation(new SchedulingEntity(instanceRow)))
                ),
                new ApplyChangeSetOperations(
                        new AndroidSyncedAlarmChangeSet(reminderRowSet, new Backed<>(instanceRow.values().data("sync_data3", value -> value), "").value()),
                        "n/a",
                        new OnCommitCallback.OnCommit((id, version) -> queue.enqueue(new SingletonIterable<>(new Put<>(instanceRow, new ReminderStateRowData(reminderRowSet)))))),
                new ApplyChangeSetOperations(
                        new AndroidSyncedAttendeesChangeSet(attendeesRowSet, new Backed<>(instanceRow.values().data("sync_data4", value -> value), "").value()),
                        "n/a",
                        new OnCommitCallback.OnCommit((id, version) -> queue.enqueue(new SingletonIterable<>(new Put<>(instanceRow, new AttendeeStateRowData(attendeesRowSet))))))));
    }
}
