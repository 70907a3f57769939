/*
 * Stands in for ContentPal (org.dmfs.android.contentpal), which no registry serves: only the members this app calls,
 * doing the real ContentProvider work.
 */
package org.dmfs.android.contentpal.operations;

import android.content.ContentProviderOperation;

import org.dmfs.android.contentpal.Operation;
import org.dmfs.android.contentpal.RowData;
import org.dmfs.android.contentpal.TransactionContext;

/**
 * Adds data to an insert or update {@link Operation}.
 */
public final class Populated<T> implements Operation<T>
{
    private final RowData<T> data;
    private final Operation<T> delegate;


    public Populated(RowData<T> data, Operation<T> delegate)
    {
        this.data = data;
        this.delegate = delegate;
    }


    @Override
    public ContentProviderOperation.Builder contentOperationBuilder(TransactionContext transactionContext)
    {
        return data.updatedBuilder(transactionContext, delegate.contentOperationBuilder(transactionContext));
    }
}
