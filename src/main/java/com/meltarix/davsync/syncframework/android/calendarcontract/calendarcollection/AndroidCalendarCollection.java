/*
 * Presents the Android calendar provider's calendars as a calendar collection whose only children
 * are calendar directories; the collection itself holds no entities. Directory lookups and
 * listings read calendar rows through the view that syncDecorator.synced produces, and they wrap
 * each row in an AndroidCalendar. Changes are not applied here. Each transactions call builds one
 * AndroidCalendarCollectionEditor that receives the same queue, account and decorator, and every
 * tree operation is applied to that editor once its transaction runs.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.calendarcollection;

import android.accounts.Account;
import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.android.SyncDecorator;
import com.meltarix.davsync.syncframework.android.calendarcontract.calendars.AndroidCalendar;
import com.meltarix.davsync.syncframework.contracts.calendars.Calendar;
import com.meltarix.davsync.syncframework.contracts.calendars.CalendarCollection;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Transaction;
import com.meltarix.davsync.syncframework.model.TreeOperation;
import com.meltarix.davsync.syncframework.model.TreeTransformation;
import com.meltarix.davsync.syncframework.model.Type;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.dmfs.android.calendarpal.views.Calendars;
import org.dmfs.android.contentpal.OperationsQueue;
import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.android.contentpal.predicates.AccountEq;
import org.dmfs.android.contentpal.predicates.EqArg;
import org.dmfs.android.contentpal.projections.MultiProjection;
import org.dmfs.android.contentpal.rowsets.Frozen;
import org.dmfs.android.contentpal.rowsets.QueryRowSet;
import org.dmfs.android.contentpal.views.Sorted;
import org.dmfs.iterators.EmptyIterator;
import org.dmfs.jems.optional.Optional;
import org.dmfs.jems.optional.adapters.First;
import org.dmfs.jems.optional.decorators.Mapped;

/**
 * A {@link CalendarCollection} backed by android's calendar provider (see {@link CalendarContract}).
 */
public final class AndroidCalendarCollection implements CalendarCollection
{
    /**
     * A {@link MultiProjection} for {@link Calendar}s.
     */
    private final static MultiProjection<CalendarContract.Calendars> CALENDAR_PROJECTION =
            new MultiProjection<>(CalendarContract.Calendars._SYNC_ID,
                    CalendarContract.Calendars.NAME,
                    CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CalendarContract.Calendars._ID,
                    CalendarContract.Calendars.CALENDAR_COLOR, CalendarContract.Calendars.OWNER_ACCOUNT,
                    CalendarContract.Calendars.CAL_SYNC1, CalendarContract.Calendars.CAL_SYNC2);

    /**
     * Only passed on to the editor built in transactions; reads in this class never use it.
     */
    private final OperationsQueue queue;
    /**
     * Limits the calendars listed by directories and scopes the editor, but directory lookups do
     * not filter on it.
     */
    private final Account account;
    /**
     * Wraps every provider view queried here and is handed to each AndroidCalendar and to the
     * editor.
     */
    private final SyncDecorator syncDecorator;


    /**
     * Creates a new {@link CalendarCollection}.
     *
     * @param syncDecorator
     *         A {@link SyncDecorator}.
     * @param queue
     *         An {@link OperationsQueue}.
     * @param account
     *         The account whose data this collection should access.
     */
    public AndroidCalendarCollection(SyncDecorator syncDecorator, OperationsQueue queue, Account account)
    {
        this.syncDecorator = syncDecorator;
        this.queue = queue;
        this.account = account;
    }


    @Override
    public <V> boolean contains(Id<V> id)
    {
        throw new UnsupportedOperationException("contains is not implemented yet");
    }


    @Override
    public <V> Entity<V> entity(Id<V> id) throws NoSuchElementException
    {
        // Entities live inside calendars, not at this level, so every lookup fails here and
        // entities returns an empty iterator for any type.
        throw new NoSuchElementException("AndroidCalendarCollection maintains no entities.");
    }


    @Override
    public <V> Iterator<? extends Entity<V>> entities(Type<V> type)
    {
        return EmptyIterator.instance();
    }


    @Override
    public <V> Directory<V> directory(Id<V> id) throws NoSuchElementException
    {
        Type<V> type = id.type();
        // Only calendar ids name directories here, so any other type fails before the provider is
        // queried.
        if (!Calendar.TYPE.equals(type))
        {
            throw new NoSuchElementException(String.format("No directory of type %s present", type));
        }
        // Takes the first row whose _SYNC_ID equals id.toString(). Unlike directories, no account
        // predicate is applied, so the match is not limited to this account.
        Optional<RowSnapshot<CalendarContract.Calendars>> calendarOptional =
                new First<>(
                        new QueryRowSet<>(
                                syncDecorator.synced(Calendars::new), CALENDAR_PROJECTION,
                                new EqArg<>(CalendarContract.Calendars._SYNC_ID, id.toString())));

        // The cast is unchecked but holds because the type check above fixed V to the calendar
        // type. An absent row makes value() throw the NoSuchElementException declared above.
        @SuppressWarnings("unchecked")
        Directory<V> directory = (Directory<V>) new Mapped<RowSnapshot<CalendarContract.Calendars>, AndroidCalendar>(
                calendar -> new AndroidCalendar(syncDecorator, calendar),
                calendarOptional).value();

        return directory;
    }


    @SuppressWarnings("unchecked")
    @Override
    public <V> Iterator<? extends Directory<V>> directories(Type<V> type)
    {
        if (!Calendar.TYPE.equals(type))
        {
            return EmptyIterator.instance();
        }

        // Lists only this account's calendars, ordered by _SYNC_ID and projected with
        // CALENDAR_PROJECTION, and maps each row to an AndroidCalendar.
        Iterator<AndroidCalendar> iterator = new org.dmfs.jems.iterable.decorators.Mapped<>(
                calendar -> new AndroidCalendar(syncDecorator, calendar),
                new Frozen<>(new QueryRowSet<CalendarContract.Calendars>(
                        new Sorted<>(CalendarContract.Calendars._SYNC_ID, syncDecorator.synced(Calendars::new)),
                        CALENDAR_PROJECTION,
                        new AccountEq<>(account)))).iterator();

        // Casting through Iterator<?> is needed because Iterator<AndroidCalendar> can't be cast
        // straight to Iterator<? extends Directory<V>>. It holds because V is the calendar type
        // here.
        return (Iterator<? extends Directory<V>>) (Iterator<?>) iterator;
    }


    @Override
    public Iterator<Transaction<CalendarCollection>> transactions(TreeTransformation<CalendarCollection> operation)
    {
        // All transactions from one call share this editor, so virtual rows for new calendars stay
        // known across them. A later call starts with a fresh editor and an empty map.
        AndroidCalendarCollectionEditor editor = new AndroidCalendarCollectionEditor(queue, account, syncDecorator);
        // Mapping is lazy, so nothing touches the editor until a returned transaction runs. Each
        // transaction applies its own operation to the shared editor.
        return new org.dmfs.jems.iterator.decorators.Mapped<TreeOperation<CalendarCollection>, Transaction<CalendarCollection>>(
                applyTreeTransformation -> () -> applyTreeTransformation.apply(editor),
                operation);
    }


    @Override
    public Id<CalendarCollection> id()
    {
        return CalendarCollection.ID;
    }


    @Override
    public Iterator<Id<?>> iterator()
    {
        throw new UnsupportedOperationException("Iteration is not implemented yet");
    }


    @Override
    public String version()
    {
        // The constant "none" also appears as the version that AndroidCalendarCollectionChangeSet
        // passes to ApplyChangeSetOperations.
        return "none";
    }
}
