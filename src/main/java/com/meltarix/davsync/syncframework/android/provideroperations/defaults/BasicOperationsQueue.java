/*
 * Collects content-provider operations from batches and applies them with applyBatch, in
 * transactions that stay near sizeLimit bytes. Each operation that isn't a no-op is built with a
 * fresh ResultReference. That reference holds the operation's index in the pending list, so rows
 * inserted later in the same transaction can back-reference it. commit() swaps out the pending
 * lists and applies them. It then writes each result URI into its reference and clears the index,
 * after which the reference resolves by URI.
 */
package com.meltarix.davsync.syncframework.android.provideroperations.defaults;

import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.RemoteException;

import com.meltarix.davsync.syncframework.android.provideroperations.Operation;
import com.meltarix.davsync.syncframework.android.provideroperations.OperationsBatch;
import com.meltarix.davsync.syncframework.android.provideroperations.OperationsQueue;
import com.meltarix.davsync.syncframework.android.provideroperations.RowReference;

import java.util.ArrayList;

/**
 * An {@link OperationsQueue} that applies its operations through a {@link ContentProviderClient}, in transactions of
 * about {@code sizeLimit} bytes. Each operation gets a {@link RowReference} that resolves to the URI of its result once
 * applied.
 */
public final class BasicOperationsQueue implements OperationsQueue
{
    private final ContentProviderClient client;
    private final int sizeLimit;
    private ArrayList<ContentProviderOperation> operations = new ArrayList<>();
    private ArrayList<ResultReference> references = new ArrayList<>();
    /**
     * Sum of the sizes of the batches enqueued since the last commit; it adds batch.size() as
     * reported, so no-op operations count too.
     */
    private int size;


    public BasicOperationsQueue(ContentProviderClient client)
    {
        // The default limit is 256 KiB, that is 262144 bytes.
        this(client, 256 * 1024);
    }


    public BasicOperationsQueue(ContentProviderClient client, int sizeLimit)
    {
        this.client = client;
        this.sizeLimit = sizeLimit;
    }


    @Override
    public void enqueue(OperationsBatch batch) throws RemoteException, OperationApplicationException
    {
        // A batch that would push the transaction past the limit is preceded by a commit. The size
        // > 0 check lets a single batch larger than the limit still go into an empty queue.
        // Example with the default limit: a queued size of 200000 plus a 70000-byte batch exceeds
        // 262144, so the queued operations are applied first.
        if (size > 0 && size + batch.size() > sizeLimit)
        {
            commit();
        }
        for (Operation operation : batch)
        {
            if (!operation.isNoOp())
            {
                ResultReference reference = new ResultReference();
                // The index must be set before contentProviderOperation is called, because an
                // operation may store the reference and later operations read its pendingIndex for
                // back references.
                reference.index = operations.size();
                operations.add(operation.contentProviderOperation(reference));
                references.add(reference);
            }
        }
        size += batch.size();
    }


    @Override
    public void commit() throws RemoteException, OperationApplicationException
    {
        if (operations.isEmpty())
        {
            return;
        }
        // The fields are reset before applyBatch runs, so if it throws, the pending operations are
        // dropped and the queue starts empty.
        ArrayList<ContentProviderOperation> pending = operations;
        ArrayList<ResultReference> pendingReferences = references;
        operations = new ArrayList<>();
        references = new ArrayList<>();
        size = 0;
        ContentProviderResult[] results = client.applyBatch(pending);
        // Results come back in the order of the operations, so result i belongs to reference i.
        // Clearing the index makes operations that refer to the row use its URI from then on.
        for (int i = 0; i < results.length; ++i)
        {
            pendingReferences.get(i).uri = results[i].uri;
            pendingReferences.get(i).index = -1;
        }
    }


    private static final class ResultReference implements RowReference
    {
        private Uri uri;
        private int index = -1;


        @Override
        public Uri uri()
        {
            return uri;
        }


        @Override
        public int pendingIndex()
        {
            return index;
        }
    }
}
