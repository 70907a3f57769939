/*
 * Turns the pending local changes of one Android calendar into a tree transformation, with the
 * provider writes it issues deferred to an operations queue. Event rows of the calendar are read
 * through the SyncDecorator's synced view, sorted by SYNC_DATA2, and split into three groups.
 * These are rows without SYNC_DATA2, dirty or deleted rows with SYNC_DATA2, and deleted master
 * events with the rows whose ORIGINAL_ID points at them. Each group becomes a sub-transformation.
 * The writes issued here, event metadata updates and row deletions, are enqueued only from the
 * commit callbacks of those sub-transformations.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.calendars;

import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.android.SyncDecorator;
import com.meltarix.davsync.syncframework.android.calendarcontract.events.AndroidNewEventChangeSet;
import com.meltarix.davsync.syncframework.android.calendarcontract.events.AndroidSyncedEventChangeSet;
import com.meltarix.davsync.syncframework.android.calendarcontract.events.projections.FullEventProjection;
import com.meltarix.davsync.syncframework.contracts.calendars.Calendar;
import com.meltarix.davsync.syncframework.contracts.calendars.Event;
import com.meltarix.davsync.syncframework.defaults.ApplyChangeSetOperations;
import com.meltarix.davsync.syncframework.defaults.BulkDelete;
import com.meltarix.davsync.syncframework.defaults.Case;
import com.meltarix.davsync.syncframework.defaults.Default;
import com.meltarix.davsync.syncframework.defaults.DeleteSubDirectoryTransformation;
import com.meltarix.davsync.syncframework.defaults.IsDeleted;
import com.meltarix.davsync.syncframework.defaults.IsDirty;
import com.meltarix.davsync.syncframework.defaults.PutEventMeta;
import com.meltarix.davsync.syncframework.defaults.StringId;
import com.meltarix.davsync.syncframework.defaults.Switch;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

import org.dmfs.android.calendarpal.views.CalendarScoped;
import org.dmfs.android.calendarpal.views.Events;
import org.dmfs.android.contentpal.OperationsQueue;
import org.dmfs.android.contentpal.Projection;
import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.android.contentpal.View;
import org.dmfs.android.contentpal.batches.Yieldable;
import org.dmfs.android.contentpal.operations.Delete;
import org.dmfs.android.contentpal.predicates.AllOf;
import org.dmfs.android.contentpal.predicates.AnyOf;
import org.dmfs.android.contentpal.predicates.In;
import org.dmfs.android.contentpal.predicates.IsNull;
import org.dmfs.android.contentpal.predicates.Not;
import org.dmfs.android.contentpal.projections.MultiProjection;
import org.dmfs.android.contentpal.rowsets.Frozen;
import org.dmfs.android.contentpal.rowsets.QueryRowSet;
import org.dmfs.android.contentpal.views.Sorted;
import org.dmfs.iterables.SingletonIterable;
import org.dmfs.iterables.decorators.Sieved;
import org.dmfs.iterators.decorators.Serialized;
import org.dmfs.jems.comparator.decorators.By;
import org.dmfs.jems.iterable.composite.Joined;
import org.dmfs.jems.iterable.decorators.Clustered;
import org.dmfs.jems.iterable.decorators.Mapped;
import org.dmfs.jems.optional.adapters.First;
import org.dmfs.jems.optional.adapters.FirstPresent;
import org.dmfs.jems.optional.elementary.NullSafe;
import org.dmfs.jems.single.combined.Backed;

public final class AndroidCalendarChangeSet implements ChangeSet<Calendar>
{

    /**
     * Columns needed by the deletion path. _ID finds rows pointing at a master and excludes
     * handled rows, SYNC_DATA2 groups rows and names the deleted directory, and DELETED and
     * SYNC_DATA1 are carried along.
     */
    private static final Projection<CalendarContract.Events> DELETED_EVENT_PROJECTION = new MultiProjection<>(
            CalendarContract.Events._ID,
            CalendarContract.Events.DELETED,
            CalendarContract.Events.SYNC_DATA2,
            CalendarContract.Events.SYNC_DATA1);

    /**
     * Receives the operations enqueued by the commit callbacks below, and is also handed to the
     * new-event and synced-event change sets.
     */
    private final OperationsQueue queue;

    /**
     * Supplies the synced Events view and is handed on to both event change sets.
     */
    private final SyncDecorator viewFactory;

    /**
     * Calendar row that scopes every event query and supplies the id.
     */
    private final RowSnapshot<CalendarContract.Calendars> calendarRow;


    public AndroidCalendarChangeSet(OperationsQueue queue, SyncDecorator viewFactory, RowSnapshot<CalendarContract.Calendars> calendarRow)
    {
        this.queue = queue;
        this.viewFactory = viewFactory;
        this.calendarRow = calendarRow;
    }


    @Override
    public Id<Calendar> id()
    {
        // Builds the same id as AndroidCalendar does for this row: the calendar's _SYNC_ID, with
        // no fallback when it is missing.
        return new StringId<>(Calendar.TYPE, calendarRow.values().data(CalendarContract.Calendars._SYNC_ID, AndroidCalendarChangeSet::identitySyncId).value());
    }


    /**
     * Each deleted master group becomes a DeleteSubDirectoryTransformation. Its Event id is the
     * SYNC_DATA2 of the group's first row, which is the master. Its commit enqueues a BulkDelete
     * of the master together with the rows pointing at it. The _IDs of all those rows are excluded
     * from the dirty-or-deleted query, so a deleted series is handled once, by deletion, and not a
     * second time as an update.
     */
    @Override
    public TreeTransformation<Calendar> treeTransformation()
    {
        // One sorted, calendar-scoped view feeds all three queries, so each result arrives ordered
        // by SYNC_DATA2, and rows sharing a value lie next to each other when they are grouped.
        View<CalendarContract.Events> syncedViewOrderedByUid = new Sorted<>(CalendarContract.Events.SYNC_DATA2,
                new CalendarScoped(calendarRow, viewFactory.synced(Events::new)));

        // deleted master events, clustered by SYNC_DATA2
        Iterable<Iterable<RowSnapshot<CalendarContract.Events>>> deletedMasters = new Clustered<>(
                new By<>(row -> row.values().data(CalendarContract.Events.SYNC_DATA2, AndroidCalendarChangeSet::identitySyncData2Tree).value()),
                new Frozen<>(new QueryRowSet<>(syncedViewOrderedByUid,
                        DELETED_EVENT_PROJECTION,
                        new AllOf<>(
                                new IsNull<>(CalendarContract.Events.ORIGINAL_ID),
                                new IsDeleted()))));

        // the first deleted master of each cluster together with the rows referring to the cluster via ORIGINAL_ID
        Iterable<Iterable<RowSnapshot<CalendarContract.Events>>> mappedDirects = new Mapped<>(
                children -> new Joined<>(
                        new SingletonIterable<>(new First<>(children).value()),
                        new Frozen(new QueryRowSet<>(syncedViewOrderedByUid,
                                DELETED_EVENT_PROJECTION,
                                new In<>(CalendarContract.Events.ORIGINAL_ID,
                                        new Mapped<>((RowSnapshot<CalendarContract.Events> row) -> row.values().data(CalendarContract.Events._ID, AndroidCalendarChangeSet::identityId).value(),
                                                children))))),
                deletedMasters);

        // dirty or deleted events which are not handled as deletions above
        Iterable<RowSnapshot<CalendarContract.Events>> allEvents = new Frozen<>(new QueryRowSet<>(syncedViewOrderedByUid,
                new FullEventProjection(),
                new AllOf<>(
                        new Not<>(new In<>(CalendarContract.Events._ID,
                                new Mapped<>(row -> row.values().data(CalendarContract.Events._ID, AndroidCalendarChangeSet::identityId).value(),
                                        new Joined<>(mappedDirects)))),
                        new AnyOf<>(
                                new IsDirty(),
                                new IsDeleted()))));

        // Rows with SYNC_DATA2 set are grouped per value. For example, dirty rows with values a,
        // a, b form the groups [a, a] and [b], and each group turns into one synced-event change
        // set below.
        Iterable<Iterable<RowSnapshot<CalendarContract.Events>>> additionsAndUpdates = new Clustered<>(
                new By<>(row -> row.values().data(CalendarContract.Events.SYNC_DATA2, AndroidCalendarChangeSet::identitySyncData2Rows).value()),
                new Sieved<>(row -> row.values().data(CalendarContract.Events.SYNC_DATA2, AndroidCalendarChangeSet::identitySyncData2Sieve).isPresent(),
                        allEvents));
        // events without SYNC_DATA2, clustered by their master event
        Iterable<Iterable<RowSnapshot<CalendarContract.Events>>> clustered = new Clustered<>(
                new By<>(row -> new FirstPresent<>(
                        row.values().data(CalendarContract.Events.ORIGINAL_ID, AndroidCalendarChangeSet::identityOriginalId),
                        row.values().data(CalendarContract.Events._ID, AndroidCalendarChangeSet::identityIdFallback)).value()),
                new Sieved<>(row -> !row.values().data(CalendarContract.Events.SYNC_DATA2, AndroidCalendarChangeSet::identitySyncData2Negated).isPresent(),
                        allEvents));

        // Sub-transformations are chained in this order: groups without SYNC_DATA2, then groups
        // with SYNC_DATA2, then deleted masters. A group without SYNC_DATA2 passes "n/a" where a
        // group with SYNC_DATA2 passes its first row's SYNC_DATA1, and its commit enqueues one
        // Yieldable batch holding a PutEventMeta for each row. A group with SYNC_DATA2 commits row
        // by row. A row whose DELETED is "1" gets a Delete, and any other row, including one with
        // no DELETED value, gets a PutEventMeta with the committed id and value. For example, a
        // live master plus a deleted exception enqueues one PutEventMeta and one Delete.
        return new TreeTransformation.DelegatingTreeTransformation<>(
                new Serialized<>(
                        new Serialized<>(
                                new org.dmfs.jems.iterator.decorators.Mapped<>(
                                        children -> new ApplyChangeSetOperations<>(
                                                new AndroidNewEventChangeSet(queue, viewFactory, children),
                                                "n/a",
                                                new OnCommitCallback.OnCommit<>((event, id) -> queue.enqueue(new Yieldable(new Mapped<>(child -> new PutEventMeta(child, event, id), children))))),
                                        clustered.iterator()),
                                new org.dmfs.jems.iterator.decorators.Mapped<>(
                                        (Iterable<RowSnapshot<CalendarContract.Events>> children) -> new ApplyChangeSetOperations<>(
                                                new AndroidSyncedEventChangeSet(queue, viewFactory, children),
                                                new First<>(children).value().values().data(CalendarContract.Events.SYNC_DATA1, AndroidCalendarChangeSet::identitySyncData1).value(),
                                                new OnCommitCallback.OnCommit<>((id, value) -> queue.enqueue(new Mapped<>(
                                                        new Switch<>(
                                                                new Case<>(
                                                                        event -> new Backed<>(event.values().data(CalendarContract.Events.DELETED, value2 -> "1".equals(value2)), Boolean.FALSE).value(),
                                                                        Delete::new),
                                                                new Default<>(event -> new PutEventMeta(event, id, new NullSafe<>(value)))),
                                                        children)))),
                                        additionsAndUpdates.iterator()),
                                new org.dmfs.jems.iterator.decorators.Mapped<>(
                                        (Iterable<RowSnapshot<CalendarContract.Events>> children) -> new DeleteSubDirectoryTransformation<>(
                                                new StringId<>(Event.TYPE, new First<>(new Mapped<RowSnapshot<CalendarContract.Events>, String>(
                                                        event -> event.values().data(CalendarContract.Events.SYNC_DATA2, AndroidCalendarChangeSet::identitySyncData2Deleted).value(),
                                                        children)).value()),
                                                new OnCommitCallback.OnCommit<>((path, id) -> queue.enqueue(new BulkDelete(children)))),
                                        mappedDirects.iterator()))));
    }


    /**
     * Converter passed to the row data lookups that returns the column string unchanged; each
     * identity method below does the same for its own lookup.
     */
    private static String identitySyncId(String id) throws RuntimeException
    {
        return id;
    }


    private static String identitySyncData2Tree(String id) throws RuntimeException
    {
        return id;
    }


    private static String identityId(String id) throws RuntimeException
    {
        return id;
    }


    private static String identitySyncData2Rows(String id) throws RuntimeException
    {
        return id;
    }


    private static String identitySyncData2Sieve(String id) throws RuntimeException
    {
        return id;
    }


    private static String identityOriginalId(String id) throws RuntimeException
    {
        return id;
    }


    private static String identityIdFallback(String id) throws RuntimeException
    {
        return id;
    }


    private static String identitySyncData2Negated(String id) throws RuntimeException
    {
        return id;
    }


    private static String identitySyncData1(String id) throws RuntimeException
    {
        return id;
    }


    private static String identitySyncData2Deleted(String id) throws RuntimeException
    {
        return id;
    }
}
