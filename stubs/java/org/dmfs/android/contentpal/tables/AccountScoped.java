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
import org.dmfs.android.contentpal.predicates.AccountEq;
import org.dmfs.android.contentpal.predicates.AllOf;

/**
 * The rows of a table that belong to one account. Inserted rows get the account.
 */
public final class AccountScoped<T> implements Table<T>
{
    private final Account account;
    private final Table<T> delegate;


    public AccountScoped(Account account, Table<T> delegate)
    {
        this.account = account;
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
        return delegate.withScopeValues(transactionContext, insertBuilder).withValue("account_name", account.name).withValue("account_type", account.type);
    }


    @Override
    public Predicate<T> scope()
    {
        return new AllOf<T>(delegate.scope(), new AccountEq<T>(account));
    }
}
