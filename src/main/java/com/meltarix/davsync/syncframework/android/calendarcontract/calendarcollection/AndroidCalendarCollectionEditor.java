/*
 * Edits the calendar collection only through per-calendar subtree editors; entity edits and
 * deleting the collection throw. subtreeEditor first checks calendars created earlier by this
 * editor, then looks for an existing row of the account by sync id. Failing both, it creates and
 * remembers a virtual row for a new calendar. commit writes nothing itself and only reports the
 * collection id and target version to the subscriber.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.calendarcollection;

import android.accounts.Account;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.android.SyncDecorator;
import com.meltarix.davsync.syncframework.android.calendarcontract.calendars.ExistingCalendarEditor;
import com.meltarix.davsync.syncframework.android.calendarcontract.calendars.NewCalendarEditor;
import com.meltarix.davsync.syncframework.contracts.calendars.Calendar;
import com.meltarix.davsync.syncframework.contracts.calendars.CalendarCollection;
import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeEditor;

import java.util.HashMap;
import java.util.Map;

import org.dmfs.android.calendarpal.views.Calendars;
import org.dmfs.android.contentpal.OperationsQueue;
import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.android.contentpal.predicates.EqArg;
import org.dmfs.android.contentpal.projections.MultiProjection;
import org.dmfs.android.contentpal.rowsets.Frozen;
import org.dmfs.android.contentpal.rowsets.QueryRowSet;
import org.dmfs.android.contentpal.rowsnapshots.VirtualRowSnapshot;
import org.dmfs.android.contentpal.views.AccountScoped;
import org.dmfs.jems.optional.Optional;
import org.dmfs.jems.optional.adapters.First;
import org.dmfs.jems.optional.decorators.Mapped;
import org.dmfs.jems.single.Single;
import org.dmfs.jems.single.combined.Backed;

/**
 * A {@link TreeEditor} to add, edit and delete calendars in the device's calendar storage.
 */
public final class AndroidCalendarCollectionEditor implements TreeEditor<CalendarCollection>
{
    /**
     * Holds the virtual row of each new calendar for the editor's lifetime, keyed by id, and is
     * never cleared. Repeated subtreeEditor calls for one new id therefore share a single row
     * instead of adding a duplicate.
     */
    private final Map<Id<?>, RowSnapshot<CalendarContract.Calendars>> newCalendarRows = new HashMap<>();

    private final OperationsQueue queue;
    private final Account account;
    private final SyncDecorator syncDecorator;

    public AndroidCalendarCollectionEditor(OperationsQueue queue, Account account, SyncDecorator syncDecorator)
    {
        this.queue = queue;
        this.account = account;
        this.syncDecorator = syncDecorator;
    }


    /**
     * Used by commit to report which tree was committed.
     */
    public Id<CalendarCollection> id()
    {
        return CalendarCollection.ID;
    }


    @Override
    public void delete()
    {
        throw new UnsupportedOperationException("Can't delete the entire calendar collection");
    }


    @Override
    public <V> void deleteEntity(Id<V> id)
    {
        throw new UnsupportedOperationException("Calendar collections don't maintain entities");
    }


    @Override
    public void deleteEntity(HashId id)
    {
        throw new UnsupportedOperationException("Calendar collections don't maintain entities");
    }


    @Override
    public <V> void putEntity(Entity<V> entity)
    {
        throw new UnsupportedOperationException("Calendar collections don't maintain entities");
    }


    @Override
    public <V> TreeEditor<V> subtreeEditor(Id<V> id)
    {
        // Only calendar ids can be edited below the collection; any other type is rejected before
        // any lookup.
        if (!Calendar.TYPE.equals(id.type()))
        {
            throw new IllegalArgumentException("Editing anything but calendars is not supported");
        }
        // Checked before the provider query so a calendar created by this editor keeps the virtual
        // row it was first given.
        if (newCalendarRows.containsKey(id))
        {
            //noinspection unchecked
            return (TreeEditor<V>) new NewCalendarEditor(queue, syncDecorator, (Id) id, newCalendarRows.get(id));
        }
        else
        {
            // Looks up this account's calendar whose _SYNC_ID equals id.toString(), through the
            // account-scoped view and an empty projection.
            Optional<RowSnapshot<CalendarContract.Calendars>> calendarOptional = new First<>(
                    new Frozen<>(
                            new QueryRowSet<>(
                                    syncDecorator.synced(client -> new AccountScoped<>(account, new Calendars(client))),
                                    new MultiProjection<>(),
                                    new EqArg<>(CalendarContract.Calendars._SYNC_ID, id.toString()))));

            // The ExistingCalendarEditor is only built if a row was found.
            Optional<TreeEditor<V>> existingCalendarEditorOptional =
                    new Mapped<>(
                            calendar -> (TreeEditor<V>) new ExistingCalendarEditor(queue, syncDecorator, calendar),
                            calendarOptional);

            // a calendar that doesn't exist yet gets a virtual row, which is remembered for later calls with the same id
            Single<TreeEditor<V>> newCalendarEditor = new Backed<>(
                    existingCalendarEditorOptional,
                    () -> {
                        // The new row is bound to this account's calendars table through the same
                        // decorator.
                        RowSnapshot<CalendarContract.Calendars> calendarSnapshot = new VirtualRowSnapshot<>(
                                syncDecorator.synced(
                                        new org.dmfs.android.contentpal.tables.AccountScoped<CalendarContract.Calendars>(
                                                account, new org.dmfs.android.calendarpal.tables.Calendars())));
                        // Stored before the editor is returned, so the next call with this id
                        // takes the map branch above.
                        newCalendarRows.put(id, calendarSnapshot);
                        return (TreeEditor<V>) new NewCalendarEditor(queue, syncDecorator, (Id) id, calendarSnapshot);
                    });

            // Yields the existing-calendar editor if a row matched; otherwise it runs the fallback
            // that creates and remembers a virtual row.
            return newCalendarEditor.value();
        }
    }


    @Override
    public void commit(String targetVersion, OnCommitCallback<CalendarCollection> subscriber)
            throws EditorException, RemoteException, OperationApplicationException
    {
        // A null subscriber is allowed; commit then does nothing at all.
        if (subscriber != null)
        {
            // Reports the fixed collection id with the target version exactly as passed in.
            subscriber.onCommit(id(), targetVersion);
        }
    }
}
