/*
 * Builds a calendar collection change set from the calendars the decorated provider view returns.
 * treeTransformation queries each row's _ID and _SYNC_ID and wraps each row in an
 * AndroidCalendarChangeSet applied with version "none". It joins the resulting per-calendar
 * operations into one tree transformation. Rows are read and mapped lazily as the transformation
 * is iterated.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.calendarcollection;

import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.android.SyncDecorator;
import com.meltarix.davsync.syncframework.android.calendarcontract.calendars.AndroidCalendarChangeSet;
import com.meltarix.davsync.syncframework.contracts.calendars.CalendarCollection;
import com.meltarix.davsync.syncframework.defaults.ApplyChangeSetOperations;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

import org.dmfs.android.calendarpal.views.Calendars;
import org.dmfs.android.contentpal.OperationsQueue;
import org.dmfs.android.contentpal.RowSet;
import org.dmfs.android.contentpal.predicates.AnyOf;
import org.dmfs.android.contentpal.projections.MultiProjection;
import org.dmfs.android.contentpal.rowsets.QueryRowSet;
import org.dmfs.iterators.decorators.Serialized;
import org.dmfs.jems.iterator.decorators.Mapped;

/**
 * A {@link ChangeSet} based on available Calendars.
 */
public final class AndroidCalendarCollectionChangeSet implements ChangeSet<CalendarCollection>
{
    /**
     * Not used here directly; it is handed to every AndroidCalendarChangeSet.
     */
    private final OperationsQueue queue;
    /**
     * Wraps the calendars view that is queried, and is handed to every AndroidCalendarChangeSet.
     */
    private final SyncDecorator syncDecorator;

    public AndroidCalendarCollectionChangeSet(OperationsQueue queue, SyncDecorator syncDecorator)
    {
        this.queue = queue;
        this.syncDecorator = syncDecorator;
    }


    @Override
    public Id<CalendarCollection> id()
    {
        return CalendarCollection.ID;
    }


    @Override
    public TreeTransformation<CalendarCollection> treeTransformation()
    {
        // Built with no predicates and not scoped to an account, unlike the other queries on this
        // collection.
        AnyOf<CalendarContract.Calendars> selection = new AnyOf<>();
        // Only the row id and sync id are read for each calendar.
        MultiProjection<CalendarContract.Calendars> projection =
                new MultiProjection<>(CalendarContract.Calendars._ID, CalendarContract.Calendars._SYNC_ID);
        RowSet<CalendarContract.Calendars> rowSet =
                new QueryRowSet<>(syncDecorator.synced(Calendars::new), projection, selection);

        // Serialized joins the operations of all calendars into one sequence, in row order. The
        // query iterator is created now, but rows are mapped only as that sequence advances.
        return new TreeTransformation.DelegatingTreeTransformation<>(
                new Serialized<>(
                        new Mapped<>(rowSnapshot ->
                                new ApplyChangeSetOperations<>(
                                        new AndroidCalendarChangeSet(queue, syncDecorator, rowSnapshot),
                                        "none"),
                                rowSet.iterator())));
    }
}
