/*
 * Stands in for ContentPal (org.dmfs.android.contentpal), which no registry serves: only the members this app calls,
 * doing the real ContentProvider work.
 */
package org.dmfs.android.contentpal.views;

import android.accounts.Account;

import org.dmfs.android.contentpal.View;

/**
 * A {@link View} accessed as the sync adapter of the given account.
 */
public final class Synced<T> extends ScopedView<T>
{
    public Synced(Account account, View<T> delegate)
    {
        super(delegate, table -> new org.dmfs.android.contentpal.tables.Synced<>(account, table));
    }
}
