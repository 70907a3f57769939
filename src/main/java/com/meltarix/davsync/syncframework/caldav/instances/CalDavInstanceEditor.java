/*
 * Records edits to a single VEvent inside a parsed iCalendar and applies them to the biweekly
 * objects on commit. Entity writes are turned into procedures and queued in a list. Commit runs
 * that queue, followed by organizer cleanup and an attendee limit, on the calendar and the event,
 * then reports the instance id to the callback. Deletion replaces the queue with a single removal
 * of the event from the calendar. Alarm and attendee subtrees get their own editors working on the
 * same event. The bodies of delete and commit are handed to the supplied executor rather than run
 * inline.
 */
package com.meltarix.davsync.syncframework.caldav.instances;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import biweekly.ICalendar;
import biweekly.component.ICalComponent;
import biweekly.component.VEvent;

import com.meltarix.davsync.syncframework.caldav.alarms.VAlarmEditor;
import com.meltarix.davsync.syncframework.caldav.attendees.AttendeesEditor;
import com.meltarix.davsync.syncframework.caldav.instances.procedures.CleanupOrganizer;
import com.meltarix.davsync.syncframework.caldav.instances.procedures.LimitAttendees;
import com.meltarix.davsync.syncframework.caldav.instances.procedures.PutClassificationData;
import com.meltarix.davsync.syncframework.caldav.instances.procedures.PutFreeBusyData;
import com.meltarix.davsync.syncframework.caldav.instances.procedures.PutInstantData;
import com.meltarix.davsync.syncframework.caldav.instances.procedures.PutLocationData;
import com.meltarix.davsync.syncframework.caldav.instances.procedures.PutMetaData;
import com.meltarix.davsync.syncframework.caldav.instances.procedures.PutSchedulingData;
import com.meltarix.davsync.syncframework.caldav.instances.procedures.PutStatusData;
import com.meltarix.davsync.syncframework.caldav.instances.procedures.PutSubjectData;
import com.meltarix.davsync.syncframework.contracts.calendars.Alarms;
import com.meltarix.davsync.syncframework.contracts.calendars.Attendees;
import com.meltarix.davsync.syncframework.contracts.calendars.Instance;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.ClassificationData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.FreeBusyData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.InstanceMetaData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.InstantData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.LocationData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.SchedulingData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.StatusData;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.SubjectData;
import com.meltarix.davsync.syncframework.defaults.BiComposite;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeEditor;

import java.util.LinkedList;
import java.util.List;

import org.dmfs.jems.iterable.composite.Joined;
import org.dmfs.jems.iterable.elementary.Seq;
import org.dmfs.jems.optional.adapters.SinglePresent;
import org.dmfs.jems.optional.decorators.MapCollapsed;
import org.dmfs.jems.optional.elementary.NullSafe;
import org.dmfs.jems.procedure.BiProcedure;
import org.dmfs.jems.procedure.Procedure;
import org.dmfs.jems.single.Single;

public final class CalDavInstanceEditor implements TreeEditor<Instance> {
    private final Id<Instance> id;
    private final Single<ICalendar> iCalendar;
    private final Single<VEvent> event;
    private final Procedure<Runnable> operationExecutor;
    /**
     * Pending changes in insertion order; each entry receives the calendar and the event when
     * commit runs.
     */
    private final List<BiProcedure<? super ICalendar, ? super VEvent>> commitProcedures = new LinkedList<>();

    public CalDavInstanceEditor(Id<Instance> id, Single<ICalendar> iCalendar, Single<VEvent> event, Procedure<Runnable> operationExecutor) {
        this.id = id;
        this.iCalendar = iCalendar;
        this.event = event;
        this.operationExecutor = operationExecutor;
    }

    /**
     * The clear runs inside the executor task, so every procedure queued before that task runs is
     * dropped and replaced by the removal.
     */
    @Override
    public void delete() {
        operationExecutor.process(() -> {
            commitProcedures.clear();
            // The method reference expands to calendar.removeComponent(event); the cast fixes the
            // generic types so the reference fits the list.
            commitProcedures.add((BiProcedure<ICalendar, VEvent>) ICalComponent::removeComponent);
        });
    }

    /**
     * Entity deletion is rejected in both forms, so an instance can only have entities put or be
     * deleted as a whole.
     */
    @Override
    public <V> void deleteEntity(Id<V> id) {
        throw new UnsupportedOperationException("Deleting entities is not supported yet");
    }

    @Override
    public void deleteEntity(HashId id) {
        throw new UnsupportedOperationException("Deleting entities by hash is not supported");
    }

    /**
     * Dispatches on the entity id and casts to the matching data type. An entity whose id matches
     * none of the eight known ids is ignored without error. Each call appends, so putting the same
     * kind twice queues both procedures, and the later one runs last.
     */
    @Override
    public <V> void putEntity(Entity<V> entity) {
        if (InstanceMetaData.ID.equals(entity.id())) {
            commitProcedures.add(new PutMetaData((InstanceMetaData) entity));
        } else if (SubjectData.ID.equals(entity.id())) {
            commitProcedures.add(new PutSubjectData((SubjectData) entity));
        } else if (InstantData.ID.equals(entity.id())) {
            commitProcedures.add(new PutInstantData((InstantData) entity));
        } else if (LocationData.ID.equals(entity.id())) {
            commitProcedures.add(new PutLocationData((LocationData) entity));
        } else if (StatusData.ID.equals(entity.id())) {
            commitProcedures.add(new PutStatusData((StatusData) entity));
        } else if (ClassificationData.ID.equals(entity.id())) {
            commitProcedures.add(new PutClassificationData((ClassificationData) entity));
        } else if (FreeBusyData.ID.equals(entity.id())) {
            commitProcedures.add(new PutFreeBusyData((FreeBusyData) entity));
        } else if (SchedulingData.ID.equals(entity.id())) {
            commitProcedures.add(new PutSchedulingData((SchedulingData) entity));
        }
    }

    /**
     * The alarm editor also receives the calendar's timezone info as an optional. SinglePresent
     * wraps the calendar, and MapCollapsed with NullSafe yields absent when getTimezoneInfo()
     * returns null.
     */
    @Override
    public <V> TreeEditor<V> subtreeEditor(Id<V> id) {
        if (Alarms.ID.equals(id)) {
            return (TreeEditor<V>) new VAlarmEditor(event, new MapCollapsed<>(calendar -> new NullSafe<>(calendar.getTimezoneInfo()), new SinglePresent<>(iCalendar)));
        }
        if (Attendees.ID.equals(id)) {
            return (TreeEditor<V>) new AttendeesEditor(event);
        }
        // Any subtree other than alarms or attendees is rejected.
        throw new IllegalArgumentException(String.format("Unsupported Id %s", id));
    }

    @Override
    public void commit(String s, OnCommitCallback<Instance> callback) {
        operationExecutor.process(() -> {
            // Queued procedures run first, in order, then CleanupOrganizer and LimitAttendees with
            // a limit of 100, so those two always see the result of the queued edits.
            new BiComposite<ICalendar, VEvent>(new Joined<BiProcedure<? super ICalendar, ? super VEvent>>(commitProcedures,
                    new Seq<BiProcedure<? super ICalendar, ? super VEvent>>(new CleanupOrganizer(), new LimitAttendees(100))))
                    .process(iCalendar.value(), event.value());
            // A null callback is allowed and simply skips notification; otherwise the callback
            // gets the instance id with "n/a" as the second argument.
            if (callback != null) {
                try {
                    callback.onCommit(id, "n/a");
                } catch (RemoteException | OperationApplicationException e) {
                    // Checked exceptions from the callback are rethrown unchecked because the
                    // Runnable body cannot throw them.
                    throw new RuntimeException("Failure during onCommit callback,", e);
                }
            }
        });
    }

}
