/*
 * Stands in for ContentPal (org.dmfs.android.contentpal), which no registry serves: only the members this app calls,
 * doing the real ContentProvider work.
 */
package org.dmfs.android.contentpal;

import android.content.ContentProviderOperation;

/**
 * A reference to a row, which may exist already or be inserted by the current or an earlier transaction.
 */
public interface RowReference<T>
{
    /**
     * A builder that inserts the row if it doesn't exist yet, or updates it otherwise.
     */
    ContentProviderOperation.Builder putOperationBuilder(TransactionContext transactionContext);

    ContentProviderOperation.Builder deleteOperationBuilder(TransactionContext transactionContext);

    /**
     * Writes the id of the referenced row into the given column (as a back reference, if the row is inserted in the
     * same transaction).
     */
    ContentProviderOperation.Builder builderWithReferenceData(TransactionContext transactionContext, ContentProviderOperation.Builder builder, String column);

    /**
     * The row id, {@code null} if the row hasn't been inserted yet.
     */
    Long rowId();
}
