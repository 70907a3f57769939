/*
 * Stands in for CalendarPal (org.dmfs.android.calendarpal), which no registry serves: only the members this app
 * calls, doing the real CalendarContract work.
 */
package org.dmfs.android.calendarpal.tables;

import android.content.ContentProviderOperation;
import android.net.Uri;
import android.provider.CalendarContract;

import org.dmfs.android.contentpal.Predicate;
import org.dmfs.android.contentpal.Table;
import org.dmfs.android.contentpal.tables.BaseTable;

/**
 * The {@link CalendarContract.Events} table.
 */
public final class Events implements Table<CalendarContract.Events>
{
    private final Table<CalendarContract.Events> delegate = new BaseTable<>(CalendarContract.Events.CONTENT_URI);


    @Override
    public Uri uri()
    {
        return delegate.uri();
    }


    @Override
    public ContentProviderOperation.Builder withScopeValues(org.dmfs.android.contentpal.TransactionContext transactionContext, ContentProviderOperation.Builder insertBuilder)
    {
        return delegate.withScopeValues(transactionContext, insertBuilder);
    }


    @Override
    public Predicate<CalendarContract.Events> scope()
    {
        return delegate.scope();
    }
}
