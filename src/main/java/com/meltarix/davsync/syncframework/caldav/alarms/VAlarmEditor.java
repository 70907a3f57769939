package com.meltarix.davsync.syncframework.caldav.alarms;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import biweekly.component.VEvent;
import biweekly.io.TimezoneInfo;

import com.meltarix.davsync.syncframework.caldav.alarms.entities.VAlarmAlarmData;
import com.meltarix.davsync.syncframework.caldav.alarms.procedures.PutAlarmData;
import com.meltarix.davsync.syncframework.caldav.alarms.procedures.RemoveAlarmData;
import com.meltarix.davsync.syncframework.caldav.instances.entities.VEventInstantData;
import com.meltarix.davsync.syncframework.contracts.calendars.Alarms;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.AlarmData;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeEditor;

import java.util.ArrayList;
import java.util.List;

import org.dmfs.iterables.decorators.Sieved;
import org.dmfs.jems.iterable.decorators.Mapped;
import org.dmfs.jems.optional.Optional;
import org.dmfs.jems.optional.adapters.First;
import org.dmfs.jems.procedure.Procedure;
import org.dmfs.jems.procedure.composite.Composite;
import org.dmfs.jems.procedure.decorators.Conditional;
import org.dmfs.jems.single.Single;

/**
 * A {@link TreeEditor} for alarms, see {@link #commit(String, OnCommitCallback)} for details.
 */
public final class VAlarmEditor implements TreeEditor<Alarms> {

    private final List<Procedure<VEvent>> updateProcedures = new ArrayList<>();
    private final Single<VEvent> event;
    private final Optional<TimezoneInfo> timezoneInfo;

    public VAlarmEditor(Single<VEvent> event, Optional<TimezoneInfo> timezoneInfo) {
        this.event = event;
        this.timezoneInfo = timezoneInfo;
    }

    @Override
    public void delete() {
        throw new UnsupportedOperationException("Can't delete the Alarms Directory.");
    }

    @Override
    public <V> void deleteEntity(Id<V> id) {
        // Only alarm ids are accepted; any other type fails here, straight away, not at commit.
        if (!AlarmData.TYPE.equals(id.type())) {
            throw new IllegalArgumentException(String.format("Can't remove entity with Id %s", id));
        }

        // Removal is queued; nothing touches the event until commit.
        updateProcedures.add(new RemoveAlarmData((Id<AlarmData>) id, timezoneInfo));
    }

    @Override
    public void deleteEntity(HashId id) {
        throw new UnsupportedOperationException("Not implemented yet");
    }

    /**
     * Adds or updates a new alarm.
     *
     * The commit silently ignores alarms that already exist and alarms if no more alarms can be added.
     */
    @Override
    public <V> void putEntity(Entity<V> entity) {
        if (!AlarmData.TYPE.equals(entity.id().type())) {
            throw new IllegalArgumentException(String.format("Alarms don't take entities with ID %s", entity.id()));
        }
        final AlarmData newAlarm = (AlarmData) entity;

        // the alarm is only added if it doesn't exist yet and the event has fewer than 5 alarms
        updateProcedures.add(new Conditional<VEvent>(
                entityVEvent -> {
                    // Ids are worked out from the event's alarms as they are when commit runs, not
                    // when the call is made, so alarms queued earlier in the same commit count
                    // too.
                    boolean alarmExists = new First<>(
                            new Sieved<>(
                                    id -> id.equals(newAlarm.id()),
                                    new Mapped<>(
                                            entityVAlarm -> new VAlarmAlarmData(
                                                    entityVAlarm, new VEventInstantData(timezoneInfo, entityVEvent)
                                            ).id(),
                                            entityVEvent.getAlarms())
                            )
                    ).isPresent();

                    // At 5 or more alarms the new alarm is dropped without error.
                    boolean tooManyAlarms = entityVEvent.getAlarms().size() >= 5;

                    return !alarmExists && !tooManyAlarms;
                },
                new PutAlarmData(newAlarm)
        ));
    }

    @Override
    public <V> TreeEditor<V> subtreeEditor(Id<V> id) {
        throw new UnsupportedOperationException("Alarms have no subtrees");
    }

    @Override
    public void commit(String commitComment, OnCommitCallback<Alarms> callback)
            throws RemoteException, OperationApplicationException {
        // The queued procedures run in the order the calls were made, all against a single event
        // value.
        new Composite<>(updateProcedures).process(event.value());

        if (callback != null) {
            // The callback is optional; a null callback is skipped.
            callback.onCommit(Alarms.ID, "n/a");
        }
    }
}
