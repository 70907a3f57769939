/*
 * Stands in for ContentPal (org.dmfs.android.contentpal), which no registry serves: only the members this app calls,
 * doing the real ContentProvider work.
 */
package org.dmfs.android.contentpal.operations;

import android.content.ContentProviderOperation;

import org.dmfs.android.contentpal.Operation;
import org.dmfs.android.contentpal.TransactionContext;

public abstract class DelegatingOperation<T> implements Operation<T>
{
    private final Operation<T> delegate;


    public DelegatingOperation(Operation<T> delegate)
    {
        this.delegate = delegate;
    }


    @Override
    public final ContentProviderOperation.Builder contentOperationBuilder(TransactionContext transactionContext)
    {
        return delegate.contentOperationBuilder(transactionContext);
    }
}
