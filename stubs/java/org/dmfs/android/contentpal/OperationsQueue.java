/*
 * Stands in for ContentPal (org.dmfs.android.contentpal), which no registry serves: only the members this app calls,
 * doing the real ContentProvider work.
 */
package org.dmfs.android.contentpal;

import android.content.OperationApplicationException;
import android.os.RemoteException;

/**
 * Collects batches of operations and applies them. A batch is always applied as a whole.
 */
public interface OperationsQueue extends AutoCloseable
{
    void enqueue(Iterable<? extends Operation<?>> batch) throws RemoteException, OperationApplicationException;

    void flush() throws RemoteException, OperationApplicationException;

    @Override
    default void close() throws Exception
    {
        flush();
    }
}
