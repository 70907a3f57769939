/*
 * Edits a calendar row that already exists in the Android calendar provider, along with the synced
 * events under it, by queuing changes instead of writing them at once. delete and putEntity only
 * replace or extend a pending calendar operation held in a field. commit hands that operation to
 * the shared OperationsQueue, followed by a separate token update when the calendar is kept.
 * subtreeEditor looks up the event row for an event id and returns an editor for that row, or one
 * that creates it. Edits made after commit are queued only if commit runs again.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.calendars;

import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Reminders;

import com.meltarix.davsync.syncframework.android.SyncDecorator;
import com.meltarix.davsync.syncframework.android.calendarcontract.calendars.entities.CalendarOwnerRowEntity;
import com.meltarix.davsync.syncframework.android.calendarcontract.calendars.rowdata.Owned;
import com.meltarix.davsync.syncframework.android.calendarcontract.calendars.rowdata.Versioned;
import com.meltarix.davsync.syncframework.android.calendarcontract.events.AndroidExistingEventEditor;
import com.meltarix.davsync.syncframework.android.calendarcontract.events.AndroidNewEventEditor;
import com.meltarix.davsync.syncframework.contracts.calendars.Calendar;
import com.meltarix.davsync.syncframework.contracts.calendars.Event;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.CalendarEntity;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.CalendarOwnerEntity;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeEditor;

import java.util.Locale;

import org.dmfs.android.calendarpal.calendars.Accessible;
import org.dmfs.android.calendarpal.calendars.Colored;
import org.dmfs.android.calendarpal.calendars.Named;
import org.dmfs.android.calendarpal.views.Events;
import org.dmfs.android.contentpal.Operation;
import org.dmfs.android.contentpal.OperationsQueue;
import org.dmfs.android.contentpal.Projection;
import org.dmfs.android.contentpal.RowData;
import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.android.contentpal.operations.Delete;
import org.dmfs.android.contentpal.operations.Populated;
import org.dmfs.android.contentpal.operations.Put;
import org.dmfs.android.contentpal.predicates.AllOf;
import org.dmfs.android.contentpal.predicates.EqArg;
import org.dmfs.android.contentpal.predicates.Not;
import org.dmfs.android.contentpal.predicates.ReferringTo;
import org.dmfs.android.contentpal.projections.MultiProjection;
import org.dmfs.android.contentpal.rowdata.CharSequenceRowData;
import org.dmfs.android.contentpal.rowdata.Composite;
import org.dmfs.android.contentpal.rowsets.QueryRowSet;
import org.dmfs.jems.iterable.adapters.PresentValues;
import org.dmfs.jems.iterable.composite.Joined;
import org.dmfs.jems.iterable.decorators.Frozen;
import org.dmfs.jems.iterable.elementary.Seq;
import org.dmfs.jems.optional.Optional;
import org.dmfs.jems.optional.adapters.First;
import org.dmfs.jems.optional.decorators.Mapped;
import org.dmfs.jems.optional.decorators.Sieved;
import org.dmfs.jems.optional.elementary.Absent;
import org.dmfs.jems.optional.elementary.NullSafe;
import org.dmfs.jems.optional.elementary.Present;
import org.dmfs.jems.predicate.elementary.Equals;
import org.dmfs.jems.single.combined.Backed;


public final class ExistingCalendarEditor implements TreeEditor<Calendar>
{

    /**
     * These are the columns read for each candidate event; sync_data2 is the column that
     * subtreeEditor matches against the event id string.
     */
    private static final Projection<CalendarContract.Events> EVENT_PROJECTION = new MultiProjection<>("_id", "_sync_id",
            "uid2445", "original_sync_id", "eventTimezone", "sync_data2");

    private final RowSnapshot<CalendarContract.Calendars> snapshot;
    /**
     * This stays absent until delete or putEntity runs, so a commit without edits enqueues at most
     * the token update.
     */
    private Optional<Operation<CalendarContract.Calendars>> calendarOperation = Absent.absent();
    private final SyncDecorator syncDecorator;
    private final OperationsQueue queue;
    /**
     * Only delete sets this, and commit reads it to drop the token update for a calendar that is
     * being deleted.
     */
    private boolean isDelete;


    public ExistingCalendarEditor(OperationsQueue queue, SyncDecorator syncDecorator,
            RowSnapshot<CalendarContract.Calendars> calendarSnapshot)
    {
        this.queue = queue;
        this.syncDecorator = syncDecorator;
        this.snapshot = calendarSnapshot;

    }


    @Override
    public void delete()
    {
        // This replaces any pending update, so entity data put before delete is not written.
        calendarOperation = new Present<>(new Delete<>(this.snapshot));
        isDelete = true;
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
     * Each call wraps the pending operation in another Populated layer, or wraps a fresh Put on
     * the row when nothing is pending, so calendar and owner data put in either order end up in
     * one operation.
     */
    @Override
    public <V> void putEntity(final Entity<V> entity)
    {
        // Entities are matched by their exact id, not by type.
        if (CalendarEntity.ID.equals(entity.id()))
        {
            final CalendarEntity calendarEntity = (CalendarEntity) entity;
            // A writable entity maps to owner access, otherwise read access. allowedReminders is
            // formatted with Locale.ENGLISH, so the alert and email method constants always yield
            // "1,2" whatever the device locale. Color data is added only when the entity has a
            // color.
            this.calendarOperation = new Present<>(new Populated<>(new Composite<>(
                    new Joined<RowData<CalendarContract.Calendars>>(
                            new Seq<>(
                                    new Named(calendarEntity.name()),
                                    new Accessible(calendarEntity.writable() ? CalendarContract.Calendars.CAL_ACCESS_OWNER : CalendarContract.Calendars.CAL_ACCESS_READ),
                                    new CharSequenceRowData<>("allowedReminders", String.format(Locale.ENGLISH, "%d,%d",
                                            Reminders.METHOD_ALERT, Reminders.METHOD_EMAIL)),
                                    new CharSequenceRowData<>("maxReminders", String.valueOf(5))
                            ),
                            new PresentValues<>(
                                    new Mapped<>(Colored::new, calendarEntity.color()))
                    )
            ), updateOperation()));
        }
        else if (CalendarOwnerEntity.ID.equals(entity.id()))
        {

            this.calendarOperation = new Present<>(new Populated<>(new Owned(((CalendarOwnerEntity) entity)),
                    updateOperation()));
        }
        else
        {
            // Any other entity kind is rejected at once rather than ignored.
            throw new UnsupportedOperationException(
                    String.format("Can't put entity with ID %s into Calendar", entity.id()));
        }
    }


    /**
     * Returns the pending operation to build on; when none is pending, the lambda supplies a Put
     * against this existing row instead.
     */
    private Operation<CalendarContract.Calendars> updateOperation()
    {
        return new Backed<>(this.calendarOperation, () -> new Put<>(this.snapshot)).value();
    }


    /**
     * Only Event directories are accepted; any other type throws UnsupportedOperationException.
     */
    @Override
    public <V> TreeEditor<V> subtreeEditor(final Id<V> id)
    {
        if (!Event.TYPE.equals(id.type()))
        {
            throw new UnsupportedOperationException("Calendars only support Event directories");
        }
        // Finds the first synced event of this calendar whose sync_data2 equals the event id
        // string, skipping rows where lastSynced is 1. Frozen keeps the query result so the First
        // lookup works on one fixed result.
        final Optional<RowSnapshot<CalendarContract.Events>> eventSnapshot = new First<>(
                new Frozen<RowSnapshot<CalendarContract.Events>>(
                        new QueryRowSet<>(
                                syncDecorator.synced(Events::new),
                                EVENT_PROJECTION,
                                new AllOf<>(
                                        new ReferringTo<>(CalendarContract.Events.CALENDAR_ID, this.snapshot),
                                        new EqArg<>("sync_data2", id.toString()),
                                        new Not<>(new EqArg<>("lastSynced", 1))
                        )
                )));

        // A found row yields an editor for that existing event, otherwise a new-event editor is
        // built. Both get a predicate that is true only when the given account string is among the
        // calendar row's owner accounts.
        return
                new Backed<>(
                        new org.dmfs.jems.optional.decorators.Mapped<>(snapshot ->
                                new AndroidExistingEventEditor(this.syncDecorator, snapshot, this.snapshot, queue,
                                        s -> new First<>(new CalendarOwnerRowEntity(this.snapshot).ownerAccounts(),
                                                new Equals(s))
                                                .isPresent()),
                                eventSnapshot),
                        () -> new AndroidNewEventEditor(this.syncDecorator, snapshot, this.queue, id,
                                s -> new First<>(new CalendarOwnerRowEntity(this.snapshot).ownerAccounts(),
                                        new Equals(s)).isPresent()))
                        .value();

    }


    /**
     * The pending calendar operation, if any, is enqueued before the Versioned Put that carries
     * the token, and a null token produces no token update. For example, stored cal_sync1 "a" with
     * token "b" enqueues a Put of "b", while token "a" enqueues nothing. A missing cal_sync1
     * counts as different.
     */
    @Override
    public void commit(final String token, final OnCommitCallback<Calendar> callback)
            throws RemoteException, OperationApplicationException
    {
        // the sync token is only written if the calendar is kept and the stored token differs
        this.queue.enqueue(new PresentValues<>(
                this.calendarOperation,
                new Sieved<Operation<CalendarContract.Calendars>>(
                        operation -> this.isDelete == false,
                        new org.dmfs.jems.optional.decorators.Mapped<>(
                                s -> new Put<>(this.snapshot, new Versioned(s)),
                                new Sieved<>(
                                        s -> !new Backed<>(this.snapshot.values().data("cal_sync1", s::equals), Boolean.FALSE).value(),
                                        new NullSafe<>(token))))));

    }
}
