/*
 * Job for the Evernote android-job library. When it runs, it starts PollIntentService as a
 * foreground service, and its static helpers schedule or cancel jobs under its own tag. The poll
 * itself runs in the service, not in this job.
 */
package com.meltarix.portal.poll;

import android.content.Context;
import android.content.Intent;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.service.ServiceStarter;
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb;

public class PollJob extends Job {

    public static final String TAG = "PollJob.TAG";

    @Override
    protected Result onRunJob(Params params) {
        ComponentProvider.getApplicationComponent().getCrashManager()
                .addBreadcrumb(new GenericBreadcrumb("Starting PollJob", "Job"));

        final Context context = ComponentProvider.getApplicationComponent().getApplicationContext();
        ServiceStarter.startServiceAsForeground(context, new Intent(context, PollIntentService.class));

        // Reports success as soon as the service is started, without waiting for the poll result.
        return Result.SUCCESS;
    }

    public static void schedule(int delayInSeconds) {
        ComponentProvider.getApplicationComponent().getCrashManager()
                .addBreadcrumb(new GenericBreadcrumb("Schedule PollJob", "Job"));

        final JobRequest.Builder builder = new JobRequest.Builder(PollJob.TAG);
        // The window is in milliseconds and one second wide. A 900 second delay gives a window
        // from 900000 to 901000 ms.
        builder.setExecutionWindow(delayInSeconds * 1000, (delayInSeconds + 1) * 1000);
        // Replaces any pending job with the same tag, so repeated scheduling keeps one pending
        // poll.
        builder.setUpdateCurrent(true);

        builder.build().scheduleAsync();
    }


    public static void cancelJob() {
        // Cancels every job under this tag through RxCommandExecutor rather than on the calling
        // code path.
        new RxCommandExecutor().execute(() -> JobManager.instance().cancelAllForTag(PollJob.TAG));

    }
}
