/*
 * Keeps every work item given to the job scheduler, paired with its job, in a first-in, first-out
 * queue, and still passes each one on to Robolectric's own scheduler shadow. A test can then take
 * the items one at a time, in the order they were enqueued, and run them.
 */
package com.meltarix.portal;

import android.app.job.JobInfo;
import android.app.job.JobWorkItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Stands in for the part of Android's job scheduler that Robolectric lacks: Robolectric keeps an enqueued job but
 * drops its work (the intents of a JobIntentService); this keeps the work, with its job, for a test to run as the
 * system runs it (CloudFromStart.await). Registered for every test in robolectric.properties.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class JobSchedulerShadow extends ShadowJobScheduler.ShadowJobSchedulerImpl {

    /**
     * A concurrent queue, so enqueue on any thread and takeWork on the test thread need no shared
     * lock.
     */
    private final Queue<Map.Entry<JobInfo, JobWorkItem>> work = new ConcurrentLinkedQueue<>();

    @Implementation
    @Override
    public int enqueue(JobInfo job, JobWorkItem item) {
        work.add(new AbstractMap.SimpleEntry<>(job, item));
        return super.enqueue(job, item);
    }

    /** The work enqueued first that is not taken yet, with its job; null if none waits. */
    public Map.Entry<JobInfo, JobWorkItem> takeWork() {
        return work.poll();
    }
}
