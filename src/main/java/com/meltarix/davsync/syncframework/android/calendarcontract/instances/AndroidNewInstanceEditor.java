/*
 * Collects a new instance's data until commit, then enqueues one Put that creates its Events row
 * followed by the operations its alarm and attendee editors collected. Entity data is kept per
 * entity id; the calendar reference, ids, version and, for an override, the master link are
 * appended only at commit. childEditor is shared with AndroidExistingInstanceEditor and maps the
 * Alarms and Attendees ids to an EventChildRowsEditor over the Reminders or Attendees table that
 * writes into a list the caller owns.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.instances;

import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.android.SyncDecorator;
import com.meltarix.davsync.syncframework.android.calendarcontract.EventChildRowsEditor;
import com.meltarix.davsync.syncframework.android.calendarcontract.alarms.entities.ReminderAlarmData;
import com.meltarix.davsync.syncframework.android.calendarcontract.alarms.rowdata.ReminderData;
import com.meltarix.davsync.syncframework.android.calendarcontract.alarms.rowsets.ReminderRowSet;
import com.meltarix.davsync.syncframework.android.calendarcontract.attendees.entities.AttendeeRowData;
import com.meltarix.davsync.syncframework.android.calendarcontract.attendees.rowdata.AttendeeRowDataValues;
import com.meltarix.davsync.syncframework.android.calendarcontract.attendees.rowsets.AttendeesRowSet;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.rowdata.EntityRowData;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.rowdata.Identified;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.rowdata.Sourced;
import com.meltarix.davsync.syncframework.android.calendarcontract.instances.rowdata.Versioned;
import com.meltarix.davsync.syncframework.contracts.calendars.Alarms;
import com.meltarix.davsync.syncframework.contracts.calendars.Attendees;
import com.meltarix.davsync.syncframework.contracts.calendars.Event;
import com.meltarix.davsync.syncframework.contracts.calendars.Instance;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.AlarmData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.AttendeeData;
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
import org.dmfs.android.contentpal.operations.Put;
import org.dmfs.android.contentpal.rowdata.CharSequenceRowData;
import org.dmfs.android.contentpal.rowdata.Composite;
import org.dmfs.android.contentpal.tables.BaseTable;
import org.dmfs.jems.predicate.Predicate;


/**
 * A {@link TreeEditor} of an instance that has no event row yet. The row is inserted on commit, in the calendar of the
 * given calendar row, with the instance id as {@code _sync_id}, the event id in {@code sync_data2} and the version in
 * {@code sync_data1}; alarms and attendees follow it. An override (an instance id other than {@code uid@master})
 * refers to its master by {@code original_sync_id}.
 */
public final class AndroidNewInstanceEditor implements TreeEditor<Instance>
{
    private final SyncDecorator syncDecorator;
    /**
     * The row to create; the child editors are built on the same snapshot, so their rows refer to
     * this event row.
     */
    private final RowSnapshot<CalendarContract.Events> row;
    private final OperationsQueue queue;
    private final Id<Event> eventId;
    private final Id<?> instanceId;
    private final Predicate<String> isUserAddress;
    /**
     * Supplies CALENDAR_ID through its reference when the insert is built.
     */
    private final RowSnapshot<CalendarContract.Calendars> calendarRow;
    /**
     * Column data per entity id, in the order entities were put; putting the same id again
     * replaces the earlier data.
     */
    private final Map<Id<?>, RowData<CalendarContract.Events>> values = new LinkedHashMap<>();
    private final Map<Id<?>, TreeEditor<?>> subtreeEditors = new HashMap<>();
    /**
     * Filled by the child editors when they commit, then added after the insert.
     */
    private final List<Operation<?>> childOperations = new ArrayList<>();
    /**
     * Set by delete; commit then enqueues nothing and skips the callback.
     */
    private boolean deleted;


    public AndroidNewInstanceEditor(SyncDecorator syncDecorator, RowSnapshot<CalendarContract.Events> row, OperationsQueue queue,
            Id<Event> eventId, Id<?> instanceId, Predicate<String> isUserAddress, RowSnapshot<CalendarContract.Calendars> calendarRow)
    {
        this.syncDecorator = syncDecorator;
        this.row = row;
        this.queue = queue;
        this.eventId = eventId;
        this.instanceId = instanceId;
        this.isUserAddress = isUserAddress;
        this.calendarRow = calendarRow;
    }


    @Override
    public void delete()
    {
        // nothing stored yet, so nothing to delete
        deleted = true;
    }


    @Override
    public <T> void deleteEntity(Id<T> id)
    {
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
        values.put(entity.id(), new EntityRowData(entity, isUserAddress));
    }


    @Override
    public <T> TreeEditor<T> subtreeEditor(Id<T> id)
    {
        if (!subtreeEditors.containsKey(id))
        {
            // Child operations go to childOperations, so child editors must commit before this one
            // for their rows to be enqueued with the insert.
            subtreeEditors.put(id, childEditor(syncDecorator, row, id, childOperations));
        }
        return (TreeEditor<T>) subtreeEditors.get(id);
    }


    /**
     * The editor of the alarms or attendees of an event row. Its operations go to the given list.
     */
    static TreeEditor<?> childEditor(SyncDecorator syncDecorator, RowSnapshot<CalendarContract.Events> row, Id<?> id, List<Operation<?>> operations)
    {
        // Alarms become Reminders rows linked to the event by EVENT_ID, read through
        // ReminderRowSet and written as ReminderData; the event column SYNC_DATA3 is handed to the
        // editor as well.
        if (Alarms.ID.equals(id))
        {
            return new EventChildRowsEditor<Alarms, AlarmData, CalendarContract.Reminders>(Alarms.ID, AlarmData.TYPE, row,
                    new ReminderRowSet(syncDecorator, row),
                    syncDecorator.synced(new BaseTable<CalendarContract.Reminders>(CalendarContract.Reminders.CONTENT_URI)),
                    CalendarContract.Reminders.EVENT_ID, CalendarContract.Events.SYNC_DATA3, ReminderAlarmData::new, ReminderData::new, operations);
        }
        // Attendees follow the same pattern with the Attendees table, AttendeesRowSet,
        // AttendeeRowDataValues and the event column SYNC_DATA4.
        if (Attendees.ID.equals(id))
        {
            return new EventChildRowsEditor<Attendees, AttendeeData, CalendarContract.Attendees>(Attendees.ID, AttendeeData.TYPE, row,
                    new AttendeesRowSet(syncDecorator, row),
                    syncDecorator.synced(new BaseTable<CalendarContract.Attendees>(CalendarContract.Attendees.CONTENT_URI)),
                    CalendarContract.Attendees.EVENT_ID, CalendarContract.Events.SYNC_DATA4, AttendeeRowData::new, AttendeeRowDataValues::new, operations);
        }
        // Any other id is rejected, which is what subtreeEditor of both instance editors throws
        // for it.
        throw new IllegalArgumentException(String.format("Unsupported Id %s", id));
    }


    @Override
    public void commit(String version, OnCommitCallback<Instance> onCommitCallback) throws RemoteException, OperationApplicationException
    {
        // A deleted instance ends here: no insert, no child operations and no onCommit call,
        // unlike AndroidExistingInstanceEditor, which still reports its commit.
        if (deleted)
        {
            return;
        }
        // Entity data first, then the fixed columns added below, all applied in list order on the
        // same builder.
        List<RowData<CalendarContract.Events>> data = new ArrayList<>(values.values());
        // A row data written as a lambda that lets the calendar row's reference fill CALENDAR_ID
        // on the builder.
        data.add((transactionContext, builder) -> calendarRow.reference().builderWithReferenceData(transactionContext, builder, CalendarContract.Events.CALENDAR_ID));
        data.add(new Identified(instanceId));
        data.add(new Sourced(eventId.toString()));
        data.add(new Versioned(version));
        String instance = instanceId.toString();
        // For an instance id "abc@x1", at is 3 and the suffix "x1" is not master, so the row gets
        // ORIGINAL_SYNC_ID "abc@master" and ORIGINAL_INSTANCE_TIME "x1"; "abc@master", "abc" (at =
        // -1) and "@abc" (at = 0) get neither, and "a@b@c" splits at the last '@'.
        int at = instance.lastIndexOf('@');
        if (at > 0 && !"master".equals(instance.substring(at + 1)))
        {
            data.add(new CharSequenceRowData<>(CalendarContract.Events.ORIGINAL_SYNC_ID, instance.substring(0, at) + "@master"));
            data.add(new CharSequenceRowData<>(CalendarContract.Events.ORIGINAL_INSTANCE_TIME, instance.substring(at + 1)));
        }
        List<Operation<?>> operations = new ArrayList<>();
        // The insert comes first so the child rows that refer to the event row follow it in the
        // batch.
        operations.add(new Put<>(row, new Composite<>(data)));
        operations.addAll(childOperations);
        // For an instance of a new event this is AndroidNewEventEditor's collecting queue, so the
        // batch reaches the real queue only when the event commits.
        queue.enqueue(operations);
        // A null callback is skipped; the instance id is cast to Id<Instance> unchecked.
        if (onCommitCallback != null)
        {
            onCommitCallback.onCommit((Id<Instance>) instanceId, version);
        }
    }
}
