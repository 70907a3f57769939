/*
 * Instance methods that forward unchanged to the static scheduling calls of PollJob and
 * ReschedulePollJob; the object keeps no state of its own.
 */
package com.meltarix.portal.poll;

import javax.inject.Inject;

/**
 * Schedules and cancels the poll jobs (the injectable face of PollJob and ReschedulePollJob).
 */
public class PollJobScheduler {

    @Inject
    public PollJobScheduler() {
    }

    public void requestPollJob(int delayInSeconds) {
        PollJob.schedule(delayInSeconds);
    }

    public void cancelPollJob() {
        PollJob.cancelJob();
    }

    public void requestReschedulePollJob() {
        ReschedulePollJob.schedule();
    }
}
