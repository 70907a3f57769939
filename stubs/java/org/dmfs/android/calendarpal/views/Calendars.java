/*
 * Stands in for CalendarPal (org.dmfs.android.calendarpal), which no registry serves: only the members this app
 * calls, doing the real CalendarContract work.
 */
package org.dmfs.android.calendarpal.views;

import android.content.ContentProviderClient;
import android.database.Cursor;
import android.os.RemoteException;
import android.provider.CalendarContract;

import org.dmfs.android.contentpal.Predicate;
import org.dmfs.android.contentpal.Projection;
import org.dmfs.android.contentpal.Table;
import org.dmfs.android.contentpal.View;
import org.dmfs.android.contentpal.views.BaseView;
import org.dmfs.jems.optional.Optional;

/**
 * A {@link View} of the {@link CalendarContract.Calendars} table.
 */
public final class Calendars implements View<CalendarContract.Calendars>
{
    private final View<CalendarContract.Calendars> delegate;


    public Calendars(ContentProviderClient client)
    {
        this.delegate = new BaseView<>(client, new org.dmfs.android.calendarpal.tables.Calendars());
    }


    @Override
    public Table<CalendarContract.Calendars> table()
    {
        return delegate.table();
    }


    @Override
    public ContentProviderClient client()
    {
        return delegate.client();
    }


    @Override
    public Cursor rows(Projection<? super CalendarContract.Calendars> projection, Predicate<? super CalendarContract.Calendars> predicate, Optional<String> sorting)
            throws RemoteException
    {
        return delegate.rows(projection, predicate, sorting);
    }
}
