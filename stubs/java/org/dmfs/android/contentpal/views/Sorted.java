/*
 * Stands in for ContentPal (org.dmfs.android.contentpal), which no registry serves: only the members this app calls,
 * doing the real ContentProvider work.
 */
package org.dmfs.android.contentpal.views;

import android.database.Cursor;
import android.os.RemoteException;

import org.dmfs.android.contentpal.Predicate;
import org.dmfs.android.contentpal.Projection;
import org.dmfs.android.contentpal.Table;
import org.dmfs.android.contentpal.View;
import org.dmfs.jems.optional.Optional;
import org.dmfs.jems.optional.elementary.Present;

/**
 * A {@link View} sorted by the given order clause.
 */
public final class Sorted<T> implements View<T>
{
    private final String sorting;
    private final View<T> delegate;


    public Sorted(String sorting, View<T> delegate)
    {
        this.sorting = sorting;
        this.delegate = delegate;
    }


    @Override
    public Table<T> table()
    {
        return delegate.table();
    }


    @Override
    public android.content.ContentProviderClient client()
    {
        return delegate.client();
    }


    @Override
    public Cursor rows(Projection<? super T> projection, Predicate<? super T> predicate, Optional<String> sorting) throws RemoteException
    {
        return delegate.rows(projection, predicate, new Present<>(this.sorting));
    }
}
