/*
 * A SyncSource over the Android calendar provider for one account. Every write goes through one
 * operations queue, which is shared with the directory and change set built here, so commit's
 * flush applies whatever their transactions enqueued. Before syncing, prepare repairs local
 * events: it gives a UID to master events that lack one, and copies the UID and both sync-data
 * columns from each synced parent to overrides that have no SYNC_DATA2. It then flushes these
 * changes.
 */
package com.meltarix.davsync.syncservice.caldav;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.android.SyncDecorator;
import com.meltarix.davsync.syncframework.android.calendarcontract.calendarcollection.AndroidCalendarCollection;
import com.meltarix.davsync.syncframework.android.calendarcontract.calendarcollection.AndroidCalendarCollectionChangeSet;
import com.meltarix.davsync.syncframework.contracts.calendars.CalendarCollection;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncservice.SyncSource;
import com.meltarix.davsync.syncservice.utils.AndroidSyncDecorator;
import com.meltarix.davsync.syncservice.utils.MapCollected;
import com.meltarix.davsync.syncservice.utils.contentpal.UpdateUidOperation;

import java.util.HashSet;
import java.util.Map;

import org.dmfs.android.calendarpal.views.Events;
import org.dmfs.android.contentpal.OperationsQueue;
import org.dmfs.android.contentpal.Predicate;
import org.dmfs.android.contentpal.Projection;
import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.android.contentpal.batches.Yieldable;
import org.dmfs.android.contentpal.operations.Put;
import org.dmfs.android.contentpal.predicates.AllOf;
import org.dmfs.android.contentpal.predicates.IdIn;
import org.dmfs.android.contentpal.predicates.IsNull;
import org.dmfs.android.contentpal.predicates.NotNull;
import org.dmfs.android.contentpal.projections.MultiProjection;
import org.dmfs.android.contentpal.queues.BasicOperationsQueue;
import org.dmfs.android.contentpal.rowdata.SnapshotRowData;
import org.dmfs.android.contentpal.rowsets.Frozen;
import org.dmfs.android.contentpal.rowsets.QueryRowSet;
import org.dmfs.android.syncstate.SyncState;
import org.dmfs.jems.iterable.adapters.PresentValues;
import org.dmfs.jems.iterable.decorators.Mapped;
import org.dmfs.jems.optional.adapters.MapEntry;
import org.dmfs.jems.single.elementary.Collected;

public final class CalendarContractSource implements SyncSource<CalendarCollection> {

    /**
     * Selects master events (no ORIGINAL_ID) that have no UID.
     */
    private static final Predicate<CalendarContract.Events> MASTER_EVENTS_WITHOUT_UID_PREDICATE =
            new AllOf<>(new IsNull<>(CalendarContract.Events.UID_2445),
                    new IsNull<>(CalendarContract.Events.ORIGINAL_ID));

    /**
     * Overrides without sync_data2
     */
    private static final Predicate<CalendarContract.Events> UNSYNCED_OVERRIDES_PREDICATE =
            new AllOf<>(
                    new NotNull<>(CalendarContract.Events.ORIGINAL_ID),
                    new IsNull<>(CalendarContract.Events.SYNC_DATA2));

    /**
     * The three columns copied from a parent event onto its unsynced overrides.
     */
    private static final Projection<CalendarContract.Events> OVERRIDE_VALE_COPY_PROJECTION = new MultiProjection<>(
            CalendarContract.Events.UID_2445,
            CalendarContract.Events.SYNC_DATA2,
            CalendarContract.Events.SYNC_DATA1
    );

    private final Account account;
    /**
     * A single queue used by prepare, by the directory and change set, and by commit.
     */
    private final OperationsQueue queue;
    /**
     * Wraps every Events view queried here and is handed to the directory and change set.
     */
    private final SyncDecorator syncDecorator;


    public CalendarContractSource(ContentProviderClient client, Account account) {
        this.account = account;
        this.queue = new BasicOperationsQueue(client, 256 * 1024);
        this.syncDecorator = new AndroidSyncDecorator(account, client);
    }


    /**
     * The override rows are frozen before their parents are looked up. Parents are queried by the
     * override ORIGINAL_ID values parsed as longs, keeping only parents with SYNC_DATA2, and are
     * mapped by their _ID string. Each override whose ORIGINAL_ID string is a key gets a Put of
     * the parent's three columns. For example, an override with ORIGINAL_ID "42" and a parent with
     * _ID 42 that has SYNC_DATA2 gets the parent's UID_2445, SYNC_DATA2 and SYNC_DATA1. Overrides
     * whose parent lacks SYNC_DATA2 are skipped by PresentValues.
     */
    @Override
    public boolean prepare(Context context, SyncState syncState, Bundle extras, SyncResult syncResult) throws RemoteException, OperationApplicationException {
        /*
         * For each master without a UID add one.
         */
        queue.enqueue(new Yieldable<>(new Mapped<>(
                row -> new UpdateUidOperation(account, row),
                new QueryRowSet<>(syncDecorator.synced(Events::new), new MultiProjection<>(CalendarContract.Events._ID), MASTER_EVENTS_WITHOUT_UID_PREDICATE)
        )));

        /*
         * For each unsynced override copy the values of its parent.
         */

        // first we need to freeze all rows that we are going to modify, otherwise they would keep changing the iterator output

        Frozen<CalendarContract.Events> overrideRowIds = new Frozen<>(
                new QueryRowSet<>(syncDecorator.synced(Events::new), new MultiProjection<>(CalendarContract.Events._ID, CalendarContract.Events.ORIGINAL_ID), UNSYNCED_OVERRIDES_PREDICATE));

        // then we query all parents of these overrides which have sync_data2

        Map<String, RowSnapshot<CalendarContract.Events>> parentsByOriginalId = new MapCollected<>(
                row -> row.values().data(CalendarContract.Events._ID, snapshot -> snapshot).value(),
                new QueryRowSet<>(syncDecorator.synced(Events::new),
                        new MultiProjection<>(CalendarContract.Events._ID, CalendarContract.Events.UID_2445, CalendarContract.Events.SYNC_DATA2, CalendarContract.Events.SYNC_DATA1),
                        new AllOf<>(new IdIn<>(new Collected<>(HashSet::new, new Mapped<>(row -> row.values().data(CalendarContract.Events.ORIGINAL_ID, Long::parseLong).value(), overrideRowIds)).value()), new NotNull<>(CalendarContract.Events.SYNC_DATA2)))).value();

        // then copy uid2445, sync_data2 and sync_data1 from the parents to all overrides

        queue.enqueue(new Yieldable<>(
                new PresentValues<>(new Mapped<>(row -> new org.dmfs.jems.optional.decorators.Mapped<>(parent -> new Put<>(row, new SnapshotRowData<>(OVERRIDE_VALE_COPY_PROJECTION, parent.values())), new MapEntry<>(parentsByOriginalId, row.values().data(CalendarContract.Events.ORIGINAL_ID, originalId -> originalId).value())), overrideRowIds))));

        // flush all modifications

        queue.flush();

        // Always true; failures surface only as exceptions from the queries or the flush.
        return true;
    }


    @Override
    public void commit() throws RemoteException, OperationApplicationException {
        // Applies the operations queued by the directory's and change set's transactions.
        queue.flush();
    }

    @Override
    public Directory<CalendarCollection> directory(SyncState syncState) {
        // Shares the source's queue, so its writes take effect only when commit flushes.
        return new AndroidCalendarCollection(syncDecorator, queue, account);
    }


    @Override
    public ChangeSet<CalendarCollection> changeSet(Directory<CalendarCollection> other, SyncState syncState) {
        return new AndroidCalendarCollectionChangeSet(queue, syncDecorator);
    }
}
