/*
 * Runs tagged tasks one at a time, in submission order, on a wrapped ExecutorService, and lets
 * callers cancel queued or running tasks by tag. Each task is wrapped so that when it finishes it
 * starts the next queued task. The active field and the queue are shared state guarded by this
 * object's monitor. Only the tagged execute overload is accepted; the plain Executor method
 * throws.
 */
package com.meltarix.portal.android.onlinestorage.transfer;

import androidx.core.util.Pair;

import com.meltarix.portal.android.lib.string.StringUtils;

import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;

import timber.log.Timber;

public class CancellableExecutor implements Executor {
    private final ExecutorService executor;
    private final BlockingQueue<Pair<String, CancellableRunnable>> tasks = new LinkedBlockingQueue<>();

    private Pair<String, CancellableRunnable> active;

    public CancellableExecutor(ExecutorService executor) {
        this.executor = executor;
    }

    public synchronized void execute(String tag, CancellableRunnable runnable) {
        boolean insert = tasks.offer(Pair.create(tag, new CancellableRunnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } finally {
                    synchronized (CancellableExecutor.this) {
                        // Only the task that is still active hands off. A task already cancelled
                        // through cancelByTag has been replaced as active, so when it finishes
                        // late it does not start a second task.
                        if (active != null && active.second == this) {
                            scheduleNext();
                        }
                    }
                }
            }

            @Override
            public void cancel() {
                runnable.cancel();
            }
        }));

        // The unbounded queue makes offer fail only at Integer.MAX_VALUE entries; a refused task
        // is logged and dropped.
        if (!insert) {
            Timber.w("failed inserting task: %s", tag);
        }

        if (active == null) {
            scheduleNext();
        }
    }

    public synchronized void cancelByTag(String tag) {
        for (Iterator<Pair<String, CancellableRunnable>> iterator = tasks.iterator(); iterator.hasNext();) {
            if (StringUtils.areEqual(iterator.next().first, tag)) {
                iterator.remove();
            }
        }

        if (active != null && StringUtils.areEqual(tag, active.first)) {
            active.second.cancel();
            scheduleNext();
        }
    }

    private synchronized void scheduleNext() {
        active = tasks.poll();

        if (active != null) {
            executor.submit(active.second);
        }
    }

    @Override
    public void execute(Runnable command) {
        throw new UnsupportedOperationException("not supported");
    }
}
