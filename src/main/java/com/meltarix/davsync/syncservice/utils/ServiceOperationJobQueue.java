package com.meltarix.davsync.syncservice.utils;

import android.content.Context;

import com.meltarix.davsync.syncservice.SyncSetup;

/**
 * Runs {@link ServiceOperation}s on each of a set of bound {@link SyncSetup} services.
 */
public interface ServiceOperationJobQueue
{
    /**
     * Adds an operation to run on every service.
     */
    void job(ServiceOperation<SyncSetup> operation);

    /**
     * Waits for the services and runs the operations added so far on each of them, in the order they were added.
     */
    void waitForCompletion() throws InterruptedException;

    /**
     * Unbinds the services.
     */
    void close(Context context);
}
