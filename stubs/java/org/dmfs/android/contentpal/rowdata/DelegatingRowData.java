/*
 * Stands in for ContentPal (org.dmfs.android.contentpal), which no registry serves: only the members this app calls,
 * doing the real ContentProvider work.
 */
package org.dmfs.android.contentpal.rowdata;

import android.content.ContentProviderOperation;

import org.dmfs.android.contentpal.RowData;
import org.dmfs.android.contentpal.TransactionContext;

public abstract class DelegatingRowData<T> implements RowData<T>
{
    private final RowData<T> delegate;


    public DelegatingRowData(RowData<T> delegate)
    {
        this.delegate = delegate;
    }


    @Override
    public final ContentProviderOperation.Builder updatedBuilder(TransactionContext transactionContext, ContentProviderOperation.Builder builder)
    {
        return delegate.updatedBuilder(transactionContext, builder);
    }
}
