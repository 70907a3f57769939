/*
 * Runs once the device is online and kicks off pending work. schedule queues a single request
 * under a fixed tag. When it runs, onRunJob triggers the operation queue and then, for each stored
 * account, processes the persisted pending commands and sends pending messages.
 */
package com.meltarix.portal.evernotejob;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.operationqueue.OperationQueue;
import com.meltarix.portal.core.controller.rest.RestNonPersistedCommandsExecutor;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Catches connectivity changes and resubmits operations to the Queue manager.
 * Generic enough so that the Job process handle other aspects that depend on connectivity.
 */
public class RetryOperationsJob extends Job {
    public static final String TAG = "connectivity-listening-job";

    @Inject OperationQueue operationQueue;

    @Inject Preferences preferences;

    @Inject CrashManager crashManager;

    @Inject RestNonPersistedCommandsExecutor restNonPersistedCommandsExecutor;

    public RetryOperationsJob() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    protected Result onRunJob(Params params) {
        crashManager.addBreadcrumb(new GenericBreadcrumb("Starting RetryOperationsJob", "Job"));
        try {
            operationQueue.triggerQueueWork();
            // With no accounts, only the queue is triggered and the run still returns SUCCESS.
            for (Account account : preferences.getAccounts()) {
                // A new enqueuer is made for each account, keyed by the account's uuid.
                new PersistentCommandEnqueuer().processPendingCommands(account.getUuid());
                restNonPersistedCommandsExecutor.sendPendingMessages(account);
            }
        } catch (Exception e) {
            Timber.e(e, "Could not retry commands");
            return Result.RESCHEDULE;
        }
        return Result.SUCCESS;
    }

    public static void schedule() {
        ComponentProvider.getApplicationComponent().getCrashManager()
                .addBreadcrumb(new GenericBreadcrumb("Schedule RetryOperationsJob", "Job"));
        // The fixed tag together with setUpdateCurrent keeps at most one pending request. Calling
        // schedule again replaces that request rather than stacking extra runs.
        JobRequest.Builder builder = new JobRequest.Builder(TAG);
        builder.setExecutionWindow(1, 2);
        builder.setRequiredNetworkType(JobRequest.NetworkType.CONNECTED);
        builder.setUpdateCurrent(true);
        builder.setRequirementsEnforced(true);
        builder.build().scheduleAsync();
    }
}
