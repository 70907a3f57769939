/*
 * Runs PushController.setupPushers as an android-job background job, with the force-registration
 * choice carried in the job's extras. schedule stores the flag and queues the job. onRunJob reads
 * the flag back, defaulting to false, and always reports success.
 */
package com.meltarix.portal.push;

import androidx.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb;

import timber.log.Timber;

public class RestartPushJob extends Job {

    public static final String TAG = "RestartPushJob.RESTART_PUSHERS";

    private static final String FORCE_REGISTRATION_EXTRA = "force_registration";

    /**
     * A new PushController, and with it a new registrar, is made for every job object.
     */
    private final PushController pushController;

    public RestartPushJob() {
        this.pushController = new PushController();
    }

    @NonNull
    @Override
    protected Result onRunJob(@NonNull Params params) {
        ComponentProvider.getApplicationComponent().getCrashManager().addBreadcrumb(
                new GenericBreadcrumb("Starting RestartPushJob", "Job"));

        Timber.i("Rescheduling pushers");
        pushController.setupPushers(shouldForceRegistration(params));
        return Result.SUCCESS;
    }

    private boolean shouldForceRegistration(@NonNull Params params) {
        PersistableBundleCompat extras = params.getExtras();
        return extras.getBoolean(FORCE_REGISTRATION_EXTRA, false);
    }

    public static void schedule(boolean forceRegistration) {
        ComponentProvider.getApplicationComponent().getCrashManager().addBreadcrumb(
                new GenericBreadcrumb("Schedule RestartPushJob", "Job"));

        PersistableBundleCompat extra = new PersistableBundleCompat();
        extra.putBoolean(FORCE_REGISTRATION_EXTRA, forceRegistration);
        // The execution window is 1 to 2 milliseconds, but enforced requirements hold the run
        // until a network connection exists. updateCurrent replaces a job with this tag that is
        // still pending, so repeated calls leave one job carrying the latest flag. Retries wait 30
        // seconds, growing linearly.
        new JobRequest.Builder(TAG)
                .setExecutionWindow(1, 2)
                .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                .setExtras(extra)
                .setUpdateCurrent(true)
                .setRequirementsEnforced(true)
                .setBackoffCriteria(30_000, JobRequest.BackoffPolicy.LINEAR)
                .build()
                .scheduleAsync();
    }

}
