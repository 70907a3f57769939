/*
 * Runs one sync-setup operation on a background thread against the authorities passed to
 * execute(). doInBackground builds a job queue from setup intents for those authorities, hands it
 * the operation supplied by the subclass constructor, blocks until the queue reports completion
 * and then closes it. Subclasses only choose the operation, because the background flow is final.
 */
package com.meltarix.portal.authorities;

import android.content.Context;
import android.os.AsyncTask;

import com.meltarix.davsync.syncservice.SyncSetup;
import com.meltarix.davsync.syncservice.utils.BasicServiceOperationJobQueueFactory;
import com.meltarix.davsync.syncservice.utils.ServiceOperation;
import com.meltarix.davsync.syncservice.utils.ServiceOperationJobQueue;
import com.meltarix.davsync.syncservice.utils.SetupServiceIntents;

import java.util.Arrays;

public abstract class AbstractAuthorityAsyncTask extends AsyncTask<String, Void, Void> {

    private final Context context;
    private final ServiceOperation<SyncSetup> serviceOperation;

    public AbstractAuthorityAsyncTask(Context context, ServiceOperation<SyncSetup> serviceOperation) {
        // Keeps the application context so the running task does not hold on to a shorter-lived
        // context such as an Activity.
        this.context = context.getApplicationContext();
        this.serviceOperation = serviceOperation;
    }

    @Override
    protected final Void doInBackground(String... authorities) {
        BasicServiceOperationJobQueueFactory jobQueueFactory = new BasicServiceOperationJobQueueFactory(context);
        ServiceOperationJobQueue jobQueue = jobQueueFactory.jobQueue(new SetupServiceIntents(context, Arrays.asList(authorities)));
        try {
            jobQueue.job(serviceOperation);
            jobQueue.waitForCompletion();
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the thread's interruption is not lost. The queue is
            // still closed by the finally block.
            Thread.currentThread().interrupt();
        } finally {
            // Runs on success, on interruption and on any exception, so the queue is closed in
            // every case.
            jobQueue.close(context);
        }
        return null;
    }

}
