/*
 * Stands in for ContentPal (org.dmfs.android.contentpal), which no registry serves: only the members this app calls,
 * doing the real ContentProvider work.
 */
package org.dmfs.android.contentpal.queues;

import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import org.dmfs.android.contentpal.Operation;
import org.dmfs.android.contentpal.OperationsQueue;
import org.dmfs.android.contentpal.TransactionContext;

import java.util.ArrayList;

/**
 * Collects batches and applies them in one transaction once their parcel size exceeds the given limit, or on
 * {@link #flush()}. A batch is never split.
 */
public final class BasicOperationsQueue implements OperationsQueue
{
    private final ContentProviderClient client;
    private final int sizeLimit;
    private ArrayList<ContentProviderOperation> pending = new ArrayList<>();
    private TransactionContext transactionContext = new TransactionContext();
    private int pendingSize;


    public BasicOperationsQueue(ContentProviderClient client)
    {
        this(client, 256 * 1024);
    }


    public BasicOperationsQueue(ContentProviderClient client, int sizeLimit)
    {
        this.client = client;
        this.sizeLimit = sizeLimit;
    }


    @Override
    public void enqueue(Iterable<? extends Operation<?>> batch) throws RemoteException, OperationApplicationException
    {
        for (Operation<?> operation : batch)
        {
            transactionContext.setCurrentIndex(pending.size());
            ContentProviderOperation op = operation.contentOperationBuilder(transactionContext).build();
            pending.add(op);
            // rough size estimate of the parcel
            pendingSize += 256 + op.toString().length();
        }
        if (pendingSize > sizeLimit)
        {
            flush();
        }
    }


    @Override
    public void flush() throws RemoteException, OperationApplicationException
    {
        if (pending.isEmpty())
        {
            return;
        }
        ArrayList<ContentProviderOperation> operations = pending;
        TransactionContext context = transactionContext;
        pending = new ArrayList<>();
        transactionContext = new TransactionContext();
        pendingSize = 0;
        context.onApplied(client.applyBatch(operations));
    }
}
