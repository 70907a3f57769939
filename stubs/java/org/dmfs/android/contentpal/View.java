/*
 * Stands in for ContentPal (org.dmfs.android.contentpal), which no registry serves: only the members this app calls,
 * doing the real ContentProvider work.
 */
package org.dmfs.android.contentpal;

import android.content.ContentProviderClient;
import android.database.Cursor;
import android.os.RemoteException;

import org.dmfs.jems.optional.Optional;

/**
 * A readable view on a {@link Table}. The rows it returns are limited by the table's scope, see
 * {@link Table#scope()}.
 */
public interface View<T>
{
    Table<T> table();

    ContentProviderClient client();

    Cursor rows(Projection<? super T> projection, Predicate<? super T> predicate, Optional<String> sorting) throws RemoteException;
}
