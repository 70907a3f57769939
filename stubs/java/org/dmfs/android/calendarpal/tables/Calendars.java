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
 * The {@link CalendarContract.Calendars} table.
 */
public final class Calendars implements Table<CalendarContract.Calendars>
{
    private final Table<CalendarContract.Calendars> delegate = new BaseTable<>(CalendarContract.Calendars.CONTENT_URI);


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
    public Predicate<CalendarContract.Calendars> scope()
    {
        return delegate.scope();
    }
}
