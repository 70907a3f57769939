/*
 * Job that recalculates the poll schedule by calling PollController.reschedulePoll. Its static
 * schedule method queues the job to run almost at once, with any pending instance replaced.
 */
package com.meltarix.portal.poll;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb;

import javax.inject.Inject;

public class ReschedulePollJob extends Job {

    public static final String TAG = "ReschedulePollJob.TAG";

    @Inject
    PollController pollController;

    public ReschedulePollJob() {
        // Injects in the constructor, so pollController is set before onRunJob runs.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    protected Result onRunJob(Params params) {
        ComponentProvider.getApplicationComponent().getCrashManager()
                .addBreadcrumb(new GenericBreadcrumb("Starting ReschedulePollJob", "Job"));

        pollController.reschedulePoll();

        return Result.SUCCESS;
    }

    public static void schedule() {
        ComponentProvider.getApplicationComponent().getCrashManager()
                .addBreadcrumb(new GenericBreadcrumb("Schedule ReschedulePollJob", "Job"));

        final JobRequest.Builder builder = new JobRequest.Builder(ReschedulePollJob.TAG);
        // The window is in milliseconds, so the job becomes eligible almost at once.
        builder.setExecutionWindow(1L, 2L);
        // Replaces any pending reschedule job, so several quick requests collapse into one run.
        builder.setUpdateCurrent(true);

        builder.build().scheduleAsync();
    }
}
