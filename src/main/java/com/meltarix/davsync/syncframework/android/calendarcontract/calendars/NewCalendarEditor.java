/*
 * Collects calendar data for a calendar row that is new to the Android provider, then writes it
 * together with its sync state as one Put through the shared OperationsQueue. putEntity only keeps
 * the latest calendar and owner entities in fields, and nothing is queued until commit builds the
 * row from them. Each event editor from subtreeEditor is decorated with initialCommitProcedure,
 * which runs commit once without a token so the calendar row is queued. Later commits enqueue
 * another Put that can carry the sync token.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.calendars;

import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Reminders;

import com.meltarix.davsync.syncframework.android.SyncDecorator;
import com.meltarix.davsync.syncframework.android.calendarcontract.calendars.rowdata.Owned;
import com.meltarix.davsync.syncframework.android.calendarcontract.calendars.rowdata.Versioned;
import com.meltarix.davsync.syncframework.android.calendarcontract.events.AndroidNewEventEditor;
import com.meltarix.davsync.syncframework.contracts.calendars.Calendar;
import com.meltarix.davsync.syncframework.contracts.calendars.Event;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.CalendarEntity;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.CalendarOwnerEntity;
import com.meltarix.davsync.syncframework.defaults.FragileProcedure;
import com.meltarix.davsync.syncframework.defaults.OnCommitDecor;
import com.meltarix.davsync.syncframework.defaults.SubTreeEditorDecorator;
import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeEditor;

import java.util.Locale;

import org.dmfs.android.calendarpal.calendars.Accessible;
import org.dmfs.android.calendarpal.calendars.Colored;
import org.dmfs.android.calendarpal.calendars.Named;
import org.dmfs.android.calendarpal.calendars.Sourced;
import org.dmfs.android.calendarpal.calendars.Synced;
import org.dmfs.android.calendarpal.calendars.Visible;
import org.dmfs.android.contentpal.OperationsQueue;
import org.dmfs.android.contentpal.RowData;
import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.android.contentpal.operations.Put;
import org.dmfs.android.contentpal.rowdata.CharSequenceRowData;
import org.dmfs.android.contentpal.rowdata.Composite;
import org.dmfs.iterables.SingletonIterable;
import org.dmfs.jems.iterable.adapters.PresentValues;
import org.dmfs.jems.iterable.composite.Joined;
import org.dmfs.jems.iterable.elementary.Seq;
import org.dmfs.jems.optional.Optional;
import org.dmfs.jems.optional.adapters.First;
import org.dmfs.jems.optional.decorators.MapCollapsed;
import org.dmfs.jems.optional.elementary.Absent;
import org.dmfs.jems.optional.elementary.NullSafe;
import org.dmfs.jems.optional.elementary.Present;
import org.dmfs.jems.predicate.elementary.Equals;


public final class NewCalendarEditor implements TreeEditor<Calendar>
{

    private final Id<Calendar> id;
    private final RowSnapshot<CalendarContract.Calendars> row;
    /**
     * This holds the last calendar entity put. While it is absent, no name, access or color
     * columns are written.
     */
    private Optional<CalendarEntity> calendarEntity = Absent.absent();
    /**
     * This holds the last owner entity put. Besides the Owned columns, it also feeds the
     * owner-account check given to event editors.
     */
    private Optional<CalendarOwnerEntity> calendarOwnerEntity = Absent.absent();
    private final OperationsQueue queue;
    private final SyncDecorator syncDecorator;
    /**
     * A one-shot initial commit. It is synchronized on this anonymous instance, so two concurrent
     * callers cannot both enqueue the row through it.
     */
    private FragileProcedure<String, EditorException> initialCommitProcedure = new FragileProcedure<String, EditorException>()
    {
        @Override
        public synchronized void process(String token) throws EditorException
        {
            try
            {
                // A null token means the Put carries no Versioned data.
                commit(null, null);
            }
            catch (RemoteException | OperationApplicationException e)
            {
                // Both checked exceptions are wrapped because process may only throw
                // EditorException.
                throw new EditorException("unable to execute initial commit", e);
            }
            // This line is reached only when commit returned normally. A failed attempt therefore
            // leaves the procedure in place, and the next call retries, while after success every
            // later call does nothing.
            initialCommitProcedure = s -> { };
        }
    };


    public NewCalendarEditor(OperationsQueue queue, SyncDecorator syncDecorator, Id<Calendar> id,
            RowSnapshot<CalendarContract.Calendars> row)
    {
        this.queue = queue;
        this.syncDecorator = syncDecorator;
        this.id = id;
        this.row = row;
    }


    @Override
    public void delete()
    {
        throw new UnsupportedOperationException("Newly synced calendars can't be deleted.");
    }


    @Override
    public <V> void deleteEntity(final Id<V> id)
    {
        throw new UnsupportedOperationException("Not supported yet");
    }


    @Override
    public void deleteEntity(final HashId id)
    {
        throw new UnsupportedOperationException("Not supported yet");
    }


    /**
     * Entities are matched by type, unlike ExistingCalendarEditor, which compares exact ids. A
     * second entity of the same type replaces the first one.
     */
    @Override
    public <V> void putEntity(final Entity<V> entity)
    {
        if (CalendarEntity.TYPE.equals(entity.id().type()))
        {
            this.calendarEntity = new Present<>(((CalendarEntity) entity));
        }
        else if (CalendarOwnerEntity.TYPE.equals(entity.id().type()))
        {
            this.calendarOwnerEntity = new Present<>(((CalendarOwnerEntity) entity));
        }
        else
        {
            throw new UnsupportedOperationException(
                    String.format("Can't put entity with ID %s into Calendar", entity.id()));
        }
    }


    /**
     * No existing event rows are looked up here; every event gets a new-event editor.
     */
    @Override
    public <V> TreeEditor<V> subtreeEditor(final Id<V> subTreeId)
    {
        if (!Event.TYPE.equals(subTreeId.type()))
        {
            // Unlike ExistingCalendarEditor, a wrong type throws IllegalArgumentException here.
            throw new IllegalArgumentException("Calendars only support Event directories.");
        }
        // The lambda wraps editors in OnCommitDecor using the field's value at the time it runs,
        // so after a successful initial commit it passes the no-op. The owner predicate is true
        // only when the account string appears in the ownerAccounts of a put owner entity, and it
        // is always false when none was put.
        return new SubTreeEditorDecorator<V, Calendar>(
                editor -> new OnCommitDecor<>(initialCommitProcedure, editor),
                new AndroidNewEventEditor(this.syncDecorator, this.row, this.queue, subTreeId,
                        s -> new First<>(new Joined<>(new org.dmfs.jems.iterable.decorators.Mapped<>(
                                CalendarOwnerEntity::ownerAccounts,
                                new PresentValues<>(this.calendarOwnerEntity))), new Equals(s))
                                .isPresent()));
    }


    @Override
    public void commit(final String token, final OnCommitCallback<Calendar> callback)
            throws RemoteException, OperationApplicationException
    {
        // The Sourced id string, the Synced and Visible data, reminders "1,2" and maxReminders 5
        // are always written. Owner, name and access come only from entities that were put. Color
        // is written only when the calendar entity has one, since MapCollapsed flattens the nested
        // optional, and Versioned only for a non-null token. For example, the initial commit with
        // only a colorless CalendarEntity writes the fixed columns plus name and access.
        this.queue.enqueue(new SingletonIterable<>(new Put<>(this.row, new Composite<>(
                        new Joined<RowData<CalendarContract.Calendars>>(
                                new Seq<>(new Sourced(this.id.toString()),
                                        new Synced(),
                                        new CharSequenceRowData<>("allowedReminders",
                                                String.format(Locale.ENGLISH, "%d,%d",
                                                        Reminders.METHOD_ALERT,
                                                        Reminders.METHOD_EMAIL)),
                                        new CharSequenceRowData<>("maxReminders", String.valueOf(5)),
                                        new Visible()),
                                new PresentValues<>(
                                        new org.dmfs.jems.optional.decorators.Mapped<>(Owned::new,
                                                this.calendarOwnerEntity),
                                        new org.dmfs.jems.optional.decorators.Mapped<>(
                                                entity -> new Named(entity.name()), this.calendarEntity),
                                        new org.dmfs.jems.optional.decorators.Mapped<>(
                                                entity -> new Accessible(entity.writable() ? CalendarContract.Calendars.CAL_ACCESS_OWNER : CalendarContract.Calendars.CAL_ACCESS_READ),
                                                this.calendarEntity)),
                                new PresentValues<>(
                                        new MapCollapsed<CalendarEntity, RowData<CalendarContract.Calendars>>(
                                                entity -> new org.dmfs.jems.optional.decorators.Mapped<>(
                                                        Colored::new, entity.color()), this.calendarEntity),
                                        new org.dmfs.jems.optional.decorators.Mapped<>(Versioned::new,
                                                new NullSafe<>(token)))
                        )
                )
        )));
    }
}
