/*
 * Stands in for ContentPal (org.dmfs.android.contentpal), which no registry serves: only the members this app calls,
 * doing the real ContentProvider work.
 */
package org.dmfs.android.contentpal.tables;

import android.content.ContentProviderOperation;
import android.net.Uri;

import org.dmfs.android.contentpal.Predicate;
import org.dmfs.android.contentpal.Table;
import org.dmfs.android.contentpal.predicates.AllOf;

/**
 * A whole table at the given content uri.
 */
public final class BaseTable<T> implements Table<T>
{
    private final Uri uri;


    public BaseTable(Uri uri)
    {
        this.uri = uri;
    }


    @Override
    public Uri uri()
    {
        return uri;
    }


    @Override
    public ContentProviderOperation.Builder withScopeValues(org.dmfs.android.contentpal.TransactionContext transactionContext, ContentProviderOperation.Builder insertBuilder)
    {
        return insertBuilder;
    }


    @Override
    public Predicate<T> scope()
    {
        return new AllOf<T>();
    }
}
