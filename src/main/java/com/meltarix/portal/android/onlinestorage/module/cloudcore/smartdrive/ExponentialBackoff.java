/*
 * Holds the waiting state shared by a communicator's requests. It keeps a soft wait and a hard
 * wait, each doubling per failure from one second up to its cap, plus an absolute time before
 * which no request may go. Callers pass the current time into each method, and all state changes
 * are synchronized because several threads may send requests through one communicator.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive;

/**
 * Spaces out requests after the server asked to slow down. A soft failure (the server is busy)
 * doubles the soft wait, a hard failure (the server is unavailable) doubles the hard wait, each up
 * to its maximum; a success clears both.
 */
public class ExponentialBackoff {

    /**
     * The first failure of either kind waits one second.
     */
    private static final long FIRST_WAIT_MILLIS = 1000;

    private final long maxSoftMillis;
    private final long maxHardMillis;
    private long softWaitMillis;
    private long hardWaitMillis;
    /**
     * An absolute time in ms; 0 means there is no deadline.
     */
    private long notBeforeMillis;

    /**
     * @param maxSoftSeconds the longest wait after soft failures, in seconds
     * @param maxHardSeconds the longest wait after hard failures, in seconds
     */
    public ExponentialBackoff(int maxSoftSeconds, int maxHardSeconds) {
        // Negative maxima count as 0, which turns that kind of backoff off. For example, 8 s gives
        // 8000 ms.
        this.maxSoftMillis = Math.max(0, maxSoftSeconds) * 1000L;
        this.maxHardMillis = Math.max(0, maxHardSeconds) * 1000L;
    }

    public synchronized void onSoftFailure(long nowMillis) {
        softWaitMillis = next(softWaitMillis, maxSoftMillis);
        // Taking the max means a shorter soft wait never pulls forward a later deadline set by a
        // hard failure.
        notBeforeMillis = Math.max(notBeforeMillis, nowMillis + softWaitMillis);
    }

    public synchronized void onHardFailure(long nowMillis) {
        hardWaitMillis = next(hardWaitMillis, maxHardMillis);
        notBeforeMillis = Math.max(notBeforeMillis, nowMillis + hardWaitMillis);
    }

    public synchronized void onSuccess() {
        softWaitMillis = 0;
        hardWaitMillis = 0;
        notBeforeMillis = 0;
    }

    /**
     * @return how long the next request has to wait, 0 when it may go now.
     */
    public synchronized long getWaitMillis(long nowMillis) {
        // A deadline already passed gives 0, never a negative wait.
        return Math.max(0, notBeforeMillis - nowMillis);
    }

    private static long next(long current, long max) {
        // With a cap of 8000, successive failures give 1000, 2000, 4000, 8000, 8000. With a cap of
        // 0 the result is always 0, so the next call starts from 0 again.
        long next = current == 0 ? FIRST_WAIT_MILLIS : current * 2;
        return Math.min(next, max);
    }
}
