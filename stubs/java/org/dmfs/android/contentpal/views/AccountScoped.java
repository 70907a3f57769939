/*
 * Stands in for ContentPal (org.dmfs.android.contentpal), which no registry serves: only the members this app calls,
 * doing the real ContentProvider work.
 */
package org.dmfs.android.contentpal.views;

import android.accounts.Account;

import org.dmfs.android.contentpal.View;

/**
 * A {@link View} of the rows of one account.
 */
public final class AccountScoped<T> extends ScopedView<T>
{
    public AccountScoped(Account account, View<T> delegate)
    {
        super(delegate, table -> new org.dmfs.android.contentpal.tables.AccountScoped<>(account, table));
    }
}
