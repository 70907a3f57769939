/*
 * Queues attendee changes for a single VEvent and applies them at commit. deleteEntity and
 * putEntity only check the id type and append a RemoveAttendeeData or PutAttendeeData procedure.
 * commit resolves the event from the Single and runs the queued procedures in the order they were
 * added. Deleting the directory itself, deleting by HashId and opening subtrees all throw
 * UnsupportedOperationException.
 */
package com.meltarix.davsync.syncframework.caldav.attendees;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import biweekly.component.VEvent;

import com.meltarix.davsync.syncframework.caldav.attendees.procedures.PutAttendeeData;
import com.meltarix.davsync.syncframework.caldav.attendees.procedures.RemoveAttendeeData;
import com.meltarix.davsync.syncframework.contracts.calendars.Attendees;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.AttendeeData;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeEditor;

import java.util.ArrayList;
import java.util.List;

import org.dmfs.jems.procedure.Procedure;
import org.dmfs.jems.procedure.composite.Composite;
import org.dmfs.jems.single.Single;

/**
 * A {@link TreeEditor} for {@link Attendees}.
 */
public final class AttendeesEditor implements TreeEditor<Attendees>
{
    /**
     * commit does not clear this list, so a second commit runs the same procedures again on the
     * event.
     */
    private final List<Procedure<VEvent>> updateProcedures = new ArrayList<>();
    /**
     * Resolved only inside commit, so the VEvent is not touched until then.
     */
    private final Single<VEvent> event;

    public AttendeesEditor(Single<VEvent> event)
    {
        this.event = event;
    }


    @Override
    public void delete()
    {
        throw new UnsupportedOperationException("Can't delete the Attendees Directory.");
    }


    @Override
    public <V> void deleteEntity(Id<V> id)
    {
        // Rejects ids of any other type right away, and this check is what makes the unchecked
        // cast below hold.
        if (!AttendeeData.TYPE.equals(id.type()))
        {
            throw new IllegalArgumentException(String.format("Can't remove entity with Id %s", id));
        }

        updateProcedures.add(new RemoveAttendeeData((Id<AttendeeData>) id));
    }


    @Override
    public void deleteEntity(HashId id)
    {
        throw new UnsupportedOperationException("Not implemented yet");
    }


    @Override
    public <V> void putEntity(Entity<V> entity)
    {
        // Only entities whose id type is AttendeeData.TYPE are queued, and this is what lets the
        // cast to AttendeeData succeed.
        if (!AttendeeData.TYPE.equals(entity.id().type()))
        {
            throw new IllegalArgumentException(String.format("Attendees don't take entities with ID %s", entity.id()));
        }

        updateProcedures.add(new PutAttendeeData((AttendeeData) entity));
    }


    @Override
    public <V> TreeEditor<V> subtreeEditor(Id<V> id)
    {
        throw new UnsupportedOperationException("Attendees have no subtrees");
    }


    @Override
    public void commit(String changeReason, OnCommitCallback<Attendees> onCommitCallback) throws RemoteException, OperationApplicationException
    {
        // Procedures run in queue order. A removal queued after a put therefore sees the attendee
        // that the put added or updated.
        new Composite<>(updateProcedures).process(event.value());

        // A null callback is allowed. Otherwise it is given the fixed Attendees.ID and the literal
        // "n/a".
        if (onCommitCallback != null) {
            onCommitCallback.onCommit(Attendees.ID, "n/a");
        }
    }
}
