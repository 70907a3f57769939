/*
 * Stands in for ContentPal (org.dmfs.android.contentpal), which no registry serves: only the members this app calls,
 * doing the real ContentProvider work.
 */
package org.dmfs.android.contentpal.operations;

import android.content.ContentProviderOperation;

import org.dmfs.android.contentpal.Operation;
import org.dmfs.android.contentpal.RowData;
import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.android.contentpal.TransactionContext;

/**
 * Inserts (virtual row) or updates (existing row) a row with the given data.
 */
public final class Put<T> implements Operation<T>
{
    private final RowSnapshot<T> row;
    private final RowData<T> data;


    public Put(RowSnapshot<T> row)
    {
        this(row, (transactionContext, builder) -> builder);
    }


    public Put(RowSnapshot<T> row, RowData<T> data)
    {
        this.row = row;
        this.data = data;
    }


    @Override
    public ContentProviderOperation.Builder contentOperationBuilder(TransactionContext transactionContext)
    {
        return data.updatedBuilder(transactionContext, row.reference().putOperationBuilder(transactionContext));
    }
}
