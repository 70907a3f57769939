/*
 * Stands in for ContentPal (org.dmfs.android.contentpal), which no registry serves: only the members this app calls,
 * doing the real ContentProvider work.
 */
package org.dmfs.android.contentpal.tables;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.net.Uri;

import org.dmfs.android.contentpal.Predicate;
import org.dmfs.android.contentpal.Table;

/**
 * A table accessed as the sync adapter of the given account: changes don't mark rows dirty.
 */
public final class Synced<T> implements Table<T>
{
    private final Account account;
    private final Table<T> delegate;


    public Synced(Account account, Table<T> delegate)
    {
        this.account = account;
        this.delegate = delegate;
    }


    @Override
    public Uri uri()
    {
        return delegate.uri().buildUpon()
                .appendQueryParameter("caller_is_syncadapter", "true")
                .appendQueryParameter("account_name", account.name)
                .appendQueryParameter("account_type", account.type)
                .build();
    }


    @Override
    public ContentProviderOperation.Builder withScopeValues(org.dmfs.android.contentpal.TransactionContext transactionContext, ContentProviderOperation.Builder insertBuilder)
    {
        return delegate.withScopeValues(transactionContext, insertBuilder);
    }


    @Override
    public Predicate<T> scope()
    {
        return delegate.scope();
    }
}
