/*
 * Stands in for ContentPal (org.dmfs.android.contentpal), which no registry serves: only the members this app calls,
 * doing the real ContentProvider work.
 */
package org.dmfs.android.contentpal;

import android.content.ContentProviderOperation;
import android.net.Uri;

/**
 * A table of a content provider, possibly scoped (e.g. to an account) or accessed as a sync adapter.
 */
public interface Table<T>
{
    Uri uri();

    /**
     * Adds the values that every row inserted into this table gets.
     */
    ContentProviderOperation.Builder withScopeValues(org.dmfs.android.contentpal.TransactionContext transactionContext, ContentProviderOperation.Builder insertBuilder);

    /**
     * The rows of the table that this table gives access to.
     */
    Predicate<T> scope();
}
