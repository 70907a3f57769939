/*
 * Stands in for CalendarPal (org.dmfs.android.calendarpal), which no registry serves: only the members this app
 * calls, doing the real CalendarContract work.
 */
package org.dmfs.android.calendarpal.views;

import android.content.ContentProviderOperation;
import android.net.Uri;
import android.provider.CalendarContract;

import org.dmfs.android.contentpal.Predicate;
import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.android.contentpal.Table;
import org.dmfs.android.contentpal.TransactionContext;
import org.dmfs.android.contentpal.View;
import org.dmfs.android.contentpal.predicates.AllOf;
import org.dmfs.android.contentpal.predicates.ReferringTo;
import org.dmfs.android.contentpal.views.ScopedView;

/**
 * A {@link View} of the events of one calendar. Events inserted through it belong to that calendar.
 */
public final class CalendarScoped extends ScopedView<CalendarContract.Events>
{
    public CalendarScoped(RowSnapshot<CalendarContract.Calendars> calendar, View<CalendarContract.Events> delegate)
    {
        super(delegate, table -> new CalendarScopedTable(calendar, table));
    }


    private static final class CalendarScopedTable implements Table<CalendarContract.Events>
    {
        private final RowSnapshot<CalendarContract.Calendars> calendar;
        private final Table<CalendarContract.Events> delegate;


        CalendarScopedTable(RowSnapshot<CalendarContract.Calendars> calendar, Table<CalendarContract.Events> delegate)
        {
            this.calendar = calendar;
            this.delegate = delegate;
        }


        @Override
        public Uri uri()
        {
            return delegate.uri();
        }


        @Override
        public ContentProviderOperation.Builder withScopeValues(org.dmfs.android.contentpal.TransactionContext transactionContext, ContentProviderOperation.Builder insertBuilder)
        {
            return calendar.reference().builderWithReferenceData(transactionContext, delegate.withScopeValues(transactionContext, insertBuilder), CalendarContract.Events.CALENDAR_ID);
        }


        @Override
        public Predicate<CalendarContract.Events> scope()
        {
            return new AllOf<>(delegate.scope(), new ReferringTo<>(CalendarContract.Events.CALENDAR_ID, calendar));
        }
    }
}
