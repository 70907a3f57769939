/*
 * Returns a new PollJob or ReschedulePollJob for its two exact tag strings, and null for any other
 * tag so that other creators can handle it.
 */
package com.meltarix.portal.evernotejob;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;
import com.meltarix.portal.poll.PollJob;
import com.meltarix.portal.poll.ReschedulePollJob;

public class MailPollJobCreator implements JobCreator {
    @Override
    public Job create(String tag) {
        switch (tag) {
            case "PollJob.TAG":
                return new PollJob();
            case "ReschedulePollJob.TAG":
                return new ReschedulePollJob();
            default:
                return null;
        }
    }
}
