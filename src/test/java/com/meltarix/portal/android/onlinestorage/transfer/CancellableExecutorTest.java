/*
 * Tests CancellableExecutor over a single-thread pool. Tasks submitted with a tag run one at a
 * time in submission order. cancelByTag drops a task that is still queued and flags a running one
 * so it can stop, after which the queue moves on. Each recording task appends its name to a shared
 * list and counts down a latch that the test waits on.
 */
package com.meltarix.portal.android.onlinestorage.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CancellableExecutorTest {

    /**
     * With one worker thread, the order in the list is the order of execution.
     */
    private final ExecutorService pool = Executors.newSingleThreadExecutor();
    private final CancellableExecutor executor = new CancellableExecutor(pool);
    /**
     * A copy-on-write list, because tasks write from the pool thread while the test thread reads.
     */
    private final List<String> ran = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        // Stops the worker thread after each test.
        pool.shutdownNow();
    }

    private CancellableRunnable recording(String name, CountDownLatch done) {
        return new CancellableRunnable() {
            @Override
            public void run() {
                ran.add(name);
                done.countDown();
            }
        };
    }

    @Test
    public void runsTasksOneAtATimeInQueueOrder() throws Exception {
        CountDownLatch done = new CountDownLatch(3);
        executor.execute("a", recording("a", done));
        executor.execute("b", recording("b", done));
        executor.execute("c", recording("c", done));

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("a", "b", "c"), ran);
    }

    @Test
    public void cancelByTagDropsQueuedTaskAndStopsTheRunningOneThenMovesOn() throws Exception {
        CountDownLatch started = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(1);
        executor.execute("running", new CancellableRunnable() {
            @Override
            public void run() {
                started.countDown();
                // The task leaves only by polling isCancelled, so the next task can start only
                // after the executor sets that flag.
                while (!isCancelled()) {
                    Thread.yield();
                }
                ran.add("running stopped");
            }
        });
        // Its latch is never awaited, because this task must not run at all.
        executor.execute("queued", recording("queued", new CountDownLatch(1)));
        executor.execute("next", recording("next", done));
        assertTrue(started.await(5, TimeUnit.SECONDS));

        // The queued task is cancelled while the running one still holds the single thread, so it
        // is dropped before it could start.
        executor.cancelByTag("queued");
        executor.cancelByTag("running");

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertTrue(ran.contains("running stopped"));
        assertTrue(ran.contains("next"));
        assertTrue(!ran.contains("queued"));
    }
}
