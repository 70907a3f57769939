/*
 * Stands in for ContentPal (org.dmfs.android.contentpal), which no registry serves: only the members this app calls,
 * doing the real ContentProvider work.
 */
package org.dmfs.android.contentpal;

import android.content.ContentProviderOperation;

/**
 * A single write to a content provider.
 */
public interface Operation<T>
{
    ContentProviderOperation.Builder contentOperationBuilder(TransactionContext transactionContext);
}
