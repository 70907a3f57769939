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
import org.dmfs.jems.optional.Optional;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link View} that queries the {@link Table}'s uri through a {@link ContentProviderClient}.
 */
public final class BaseView<T> implements View<T>
{
    private final ContentProviderClient client;
    private final Table<T> table;


    public BaseView(ContentProviderClient client, Table<T> table)
    {
        this.client = client;
        this.table = table;
    }


    @Override
    public Table<T> table()
    {
        return table;
    }


    @Override
    public ContentProviderClient client()
    {
        return client;
    }


    @Override
    public Cursor rows(Projection<? super T> projection, Predicate<? super T> predicate, Optional<String> sorting) throws RemoteException
    {
        List<String> arguments = new ArrayList<>();
        for (String argument : predicate.arguments())
        {
            arguments.add(argument);
        }
        return client.query(table.uri(), projection.toArray(), predicate.selection().toString(), arguments.toArray(new String[0]),
                sorting.isPresent() ? sorting.value() : null);
    }
}
