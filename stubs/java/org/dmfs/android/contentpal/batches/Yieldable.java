/*
 * Stands in for ContentPal (org.dmfs.android.contentpal), which no registry serves: only the members this app calls,
 * doing the real ContentProvider work.
 */
package org.dmfs.android.contentpal.batches;

import org.dmfs.android.contentpal.Operation;

import java.util.Iterator;

/**
 * A batch whose operations allow the provider to yield between them.
 */
public final class Yieldable<T> implements Iterable<Operation<?>>
{
    private final Iterable<? extends Operation<?>> delegate;


    public Yieldable(Iterable<? extends Operation<?>> delegate)
    {
        this.delegate = delegate;
    }


    @Override
    public Iterator<Operation<?>> iterator()
    {
        Iterator<? extends Operation<?>> iterator = delegate.iterator();
        return new Iterator<Operation<?>>()
        {
            @Override
            public boolean hasNext()
            {
                return iterator.hasNext();
            }


            @Override
            public Operation<?> next()
            {
                Operation<?> operation = iterator.next();
                return (Operation<Object>) transactionContext -> operation.contentOperationBuilder(transactionContext).withYieldAllowed(true);
            }
        };
    }
}
