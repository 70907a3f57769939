/*
 * Stands in for ContentPal (org.dmfs.android.contentpal), which no registry serves: only the members this app calls,
 * doing the real ContentProvider work.
 */
package org.dmfs.android.contentpal.views;

import android.content.ContentProviderClient;
import android.database.Cursor;
import android.os.RemoteException;

import org.dmfs.android.contentpal.Predicate;
import org.dmfs.android.contentpal.Projection;
import org.dmfs.android.contentpal.Table;
import org.dmfs.android.contentpal.View;
import org.dmfs.jems.function.Function;
import org.dmfs.jems.optional.Optional;

/**
 * A {@link View} of another table (scoped or synced) derived from the table of a view.
 */
public class ScopedView<T> implements View<T>
{
    private final View<T> delegate;
    private final Table<T> table;


    public ScopedView(View<T> delegate, Function<Table<T>, Table<T>> tableFunction)
    {
        this.delegate = delegate;
        this.table = tableFunction.value(delegate.table());
    }


    @Override
    public final Table<T> table()
    {
        return table;
    }


    @Override
    public final ContentProviderClient client()
    {
        return delegate.client();
    }


    @Override
    public final Cursor rows(Projection<? super T> projection, Predicate<? super T> predicate, Optional<String> sorting) throws RemoteException
    {
        return new BaseView<>(delegate.client(), table).rows(projection, predicate, sorting);
    }
}
