/*
 * Stands in for ContentPal (org.dmfs.android.contentpal), which no registry serves: only the members this app calls,
 * doing the real ContentProvider work.
 */
package org.dmfs.android.contentpal.predicates;

import android.accounts.Account;

/**
 * Rows of the given account (account_name and account_type columns).
 */
public final class AccountEq<T> extends DelegatingPredicate<T>
{
    public AccountEq(Account account)
    {
        super(new Simple<>("account_name = ? AND account_type = ?", account.name, account.type));
    }
}
