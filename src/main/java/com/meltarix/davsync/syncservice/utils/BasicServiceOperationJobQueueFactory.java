/*
 * Creates a job queue that binds every given service at once, collects operations, and runs them
 * on each service once it connects. waitForCompletion takes the services one by one, waiting up to
 * TIMEOUT for each, and runs all queued jobs on it in the order they were added. A service that
 * does not connect in time is logged and skipped, and close unbinds them all.
 */
package com.meltarix.davsync.syncservice.utils;

import android.content.Context;
import android.content.Intent;

import com.meltarix.davsync.syncservice.SyncSetup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import timber.log.Timber;

/**
 * Makes {@link ServiceOperationJobQueue}s that bind the {@link SyncSetup} services of the given intents.
 */
public final class BasicServiceOperationJobQueueFactory
{
    private static final long TIMEOUT = 5000L;

    private final Context context;


    public BasicServiceOperationJobQueueFactory(Context context)
    {
        this.context = context;
    }


    public ServiceOperationJobQueue jobQueue(Iterable<Intent> serviceIntents)
    {
        List<FutureServiceConnection<SyncSetup>> connections = new ArrayList<>();
        for (Intent intent : serviceIntents)
        {
            // The binder object itself is cast to SyncSetup, so this needs a service whose binder
            // implements SyncSetup, as an in-process one can.
            connections.add(new FutureAidlServiceConnection<>(context, intent, binder -> (SyncSetup) binder));
        }
        return new ServiceOperationJobQueue()
        {
            private final List<ServiceOperation<SyncSetup>> jobs = new ArrayList<>();


            @Override
            public void job(ServiceOperation<SyncSetup> operation)
            {
                jobs.add(operation);
            }


            @Override
            public void waitForCompletion() throws InterruptedException
            {
                for (FutureServiceConnection<SyncSetup> connection : connections)
                {
                    try
                    {
                        // Waits at most 5000 ms per service, so with three silent services the
                        // call can take about 15 seconds.
                        SyncSetup setup = connection.service(TIMEOUT);
                        for (ServiceOperation<SyncSetup> job : jobs)
                        {
                            job.process(setup);
                        }
                    }
                    catch (TimeoutException e)
                    {
                        Timber.e(e, "Sync setup service not available");
                    }
                }
                // Cleared only after every service was tried, so the same jobs are not run again
                // on a later call.
                jobs.clear();
            }


            @Override
            public void close(Context context)
            {
                for (FutureServiceConnection<SyncSetup> connection : connections)
                {
                    connection.disconnect();
                }
            }
        };
    }
}
