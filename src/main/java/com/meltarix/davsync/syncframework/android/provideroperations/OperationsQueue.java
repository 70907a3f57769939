/*
 * Takes batches of provider operations through enqueue and applies whatever is still pending on
 * commit, so callers finish with commit.
 */
package com.meltarix.davsync.syncframework.android.provideroperations;

import android.content.OperationApplicationException;
import android.os.RemoteException;

/**
 * Collects {@link OperationsBatch}es and applies them to the provider, a batch never split across transactions.
 */
public interface OperationsQueue
{
    void enqueue(OperationsBatch batch) throws RemoteException, OperationApplicationException;

    /**
     * Applies all pending operations.
     */
    void commit() throws RemoteException, OperationApplicationException;
}
