/*
 * Presents one Android calendar row as a Calendar node of the sync tree. The row itself yields a
 * calendar entity and a calendar-owner entity. The calendar's event rows yield Event
 * subdirectories, read through the SyncDecorator's synced Events view scoped to this row. Rows
 * with LAST_SYNCED equal to 1 are left out, and all rows sharing one SYNC_DATA2 value form one
 * AndroidEvent. The node's id comes from the calendar's _SYNC_ID and its version from CAL_SYNC1.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.calendars;

import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.android.SyncDecorator;
import com.meltarix.davsync.syncframework.android.calendarcontract.calendars.entities.CalendarOwnerRowEntity;
import com.meltarix.davsync.syncframework.android.calendarcontract.calendars.entities.CalendarRowEntity;
import com.meltarix.davsync.syncframework.android.calendarcontract.events.AndroidEvent;
import com.meltarix.davsync.syncframework.android.calendarcontract.events.projections.FullEventProjection;
import com.meltarix.davsync.syncframework.contracts.calendars.Calendar;
import com.meltarix.davsync.syncframework.contracts.calendars.Event;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.CalendarEntity;
import com.meltarix.davsync.syncframework.contracts.calendars.entities.CalendarOwnerEntity;
import com.meltarix.davsync.syncframework.defaults.StringId;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Transaction;
import com.meltarix.davsync.syncframework.model.TreeTransformation;
import com.meltarix.davsync.syncframework.model.Type;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.dmfs.android.calendarpal.views.CalendarScoped;
import org.dmfs.android.calendarpal.views.Events;
import org.dmfs.android.contentpal.Projection;
import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.android.contentpal.predicates.AllOf;
import org.dmfs.android.contentpal.predicates.EqArg;
import org.dmfs.android.contentpal.predicates.Not;
import org.dmfs.android.contentpal.predicates.NotNull;
import org.dmfs.android.contentpal.rowsets.Frozen;
import org.dmfs.android.contentpal.rowsets.QueryRowSet;
import org.dmfs.android.contentpal.views.Sorted;
import org.dmfs.iterators.EmptyIterator;
import org.dmfs.iterators.SingletonIterator;
import org.dmfs.jems.comparator.decorators.By;
import org.dmfs.jems.iterable.decorators.Clustered;
import org.dmfs.jems.iterable.decorators.Mapped;
import org.dmfs.jems.single.combined.Backed;

public final class AndroidCalendar implements Calendar
{
    private final SyncDecorator viewFactory;

    /**
     * Snapshot of the calendar row; it supplies the id, the version and both entities, and it
     * scopes every event query.
     */
    private final RowSnapshot<CalendarContract.Calendars> calendarRow;

    /**
     * Columns read for event rows; the one shared instance serves both event queries.
     */
    private final static Projection<CalendarContract.Events> EVENT_PROJECTION = new FullEventProjection();


    public AndroidCalendar(SyncDecorator viewFactory, RowSnapshot<CalendarContract.Calendars> calendarRow)
    {
        this.viewFactory = viewFactory;
        this.calendarRow = calendarRow;
    }


    @Override
    public String version()
    {
        // CAL_SYNC1 is returned unchanged; when the column has no value the version falls back to
        // the empty string.
        return new Backed<>(calendarRow.values().data(CalendarContract.Calendars.CAL_SYNC1, AndroidCalendar::identityVersion), "").value();
    }


    @Override
    public <V> boolean contains(Id<V> id)
    {
        return id.equals(CalendarEntity.ID);
    }


    /**
     * Both entities are built on demand from the same calendar row; any other id ends in
     * NoSuchElementException naming the id's type.
     */
    @Override
    public <V> Entity<V> entity(Id<V> id) throws NoSuchElementException
    {
        if (CalendarEntity.ID.equals(id))
        {
            return (Entity<V>) new CalendarRowEntity(calendarRow);
        }
        if (CalendarOwnerEntity.ID.equals(id))
        {
            return (Entity<V>) new CalendarOwnerRowEntity(calendarRow);
        }
        throw new NoSuchElementException("Unsupported Entity Type " + id.type());
    }


    /**
     * Delegates to entity, so each supported type yields exactly one entity, and any other type
     * yields an empty iterator rather than an exception.
     */
    @Override
    public <V> Iterator<? extends Entity<V>> entities(Type<V> type)
    {
        if (type.equals(CalendarEntity.TYPE))
        {
            return new SingletonIterator<>((Entity<V>) entity(CalendarEntity.ID));
        }
        if (type.equals(CalendarOwnerEntity.TYPE))
        {
            return new SingletonIterator<>((Entity<V>) entity(CalendarOwnerEntity.ID));
        }
        return EmptyIterator.instance();
    }


    /**
     * Only Event ids are accepted; any other type throws UnsupportedOperationException before the
     * provider is queried. The id's string form is compared with SYNC_DATA2, so every matching row
     * goes into the single AndroidEvent returned.
     */
    @Override
    public <V> Directory<V> directory(Id<V> id) throws NoSuchElementException
    {
        if (!Event.TYPE.equals(id.type()))
        {
            throw new UnsupportedOperationException("AndroidCalendar supports only Event subdirectories.");
        }

        /*
         * All rows of this calendar whose SYNC_DATA2 matches the given id, except those marked as last synced.
         */
        Frozen<CalendarContract.Events> iterable = new Frozen<>(
                new QueryRowSet<>(
                        new CalendarScoped(
                                this.calendarRow,
                                this.viewFactory.synced(Events::new)),
                        EVENT_PROJECTION,
                        new AllOf<>(
                                new Not<>(new EqArg<>(CalendarContract.Events.LAST_SYNCED, 1)),
                                new EqArg<>(CalendarContract.Events.SYNC_DATA2, id.toString()))));
        // The query result is wrapped in Frozen before this check, so the emptiness test and the
        // AndroidEvent below draw on one row set; a result with no rows throws instead of yielding
        // an empty event.
        if (!iterable.iterator().hasNext())
        {
            throw new NoSuchElementException(String.format("No event with the given ID %s found", id));
        }
        return (Directory<V>) new AndroidEvent(this.viewFactory, iterable);
    }


    /**
     * Non-Event types give an empty iterator here, whereas directory throws for them.
     */
    @Override
    public <V> Iterator<? extends Directory<V>> directories(Type<V> type)
    {
        if (!Event.TYPE.equals(type))
        {
            return EmptyIterator.instance();
        }
        // Rows need both SYNC_DATA2 and _SYNC_ID set, so a row missing either never shows up as a
        // directory. Sorting by SYNC_DATA2 puts the rows of one event next to each other for the
        // grouping below.
        QueryRowSet<CalendarContract.Events> androidEvents = new QueryRowSet<>(
                new Sorted<>(
                        CalendarContract.Events.SYNC_DATA2,
                        new CalendarScoped(this.calendarRow, this.viewFactory.synced(Events::new))),
                EVENT_PROJECTION,
                new AllOf<>(
                        new NotNull<>(CalendarContract.Events.SYNC_DATA2),
                        new NotNull<>(CalendarContract.Events._SYNC_ID),
                        new Not<>(new EqArg<>(CalendarContract.Events.LAST_SYNCED, 1))));

        // Each group of rows with equal SYNC_DATA2 becomes one AndroidEvent; for example rows with
        // values a, a, b give two directories, the first built from two rows.
        return new Mapped<>(
                rowSet -> (Directory<V>) new AndroidEvent(this.viewFactory, rowSet),
                new Clustered<>(
                        new By<>(row -> row.values().data(CalendarContract.Events.SYNC_DATA2, AndroidCalendar::identitySyncData2).value()),
                        new Frozen<>(androidEvents)))
                .iterator();
    }


    @Override
    public Iterator<Transaction<Calendar>> transactions(TreeTransformation<Calendar> transformation)
    {
        throw new UnsupportedOperationException("Not implemented yet");
    }


    @Override
    public Id<Calendar> id()
    {
        // Unlike version, no fallback is supplied here, so the id relies on the calendar row
        // having a _SYNC_ID.
        return new StringId<>(Calendar.TYPE, calendarRow.values().data(CalendarContract.Calendars._SYNC_ID, AndroidCalendar::identityId).value());
    }


    @Override
    public Iterator<Id<?>> iterator()
    {
        throw new UnsupportedOperationException("Not implemented yet");
    }


    /**
     * Converter passed to the row data lookups; it returns the column string unchanged, as do the
     * other identity methods below.
     */
    private static String identityId(String id) throws RuntimeException
    {
        return id;
    }


    private static String identitySyncData2(String id) throws RuntimeException
    {
        return id;
    }


    private static String identityVersion(String version) throws RuntimeException
    {
        return version;
    }
}
