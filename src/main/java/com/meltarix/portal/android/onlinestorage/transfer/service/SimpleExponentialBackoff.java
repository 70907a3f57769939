/*
 * Computes a wait of 150 ms times 2 to the power of the attempt count, capped at 3000 ms, and
 * sleeps for it only in waiting mode; attempts count up on each call until reset.
 */
package com.meltarix.portal.android.onlinestorage.transfer.service;

import java.util.concurrent.atomic.AtomicInteger;

import timber.log.Timber;

/**
 * Exponential backoff implementation.
 */
final class SimpleExponentialBackoff {

    private static final int MAX_WAITING_MILLIS = 3000;

    private final AtomicInteger numberOfAttempts = new AtomicInteger();

    private final boolean isWaitingMode;

    SimpleExponentialBackoff(boolean isWaitingMode) {
        this.isWaitingMode = isWaitingMode;
    }

    private long exponentialBackoffWait(int attemptNumber) {
        long waitingMillis = 0;
        try {
            // Attempts 0 to 4 give 150, 300, 600, 1200 and 2400 ms; attempt 5 would give 4800 and
            // is capped at 3000, and every later attempt stays at 3000.
            waitingMillis = (long) Math.min(150.0 * Math.pow(2.0, Math.min(attemptNumber, 5)), MAX_WAITING_MILLIS);
            if (isWaitingMode) {
                Timber.d("Exponential Backoff triggered. Waiting millis: %s", waitingMillis);
                Thread.sleep(waitingMillis);
            }
        } catch (InterruptedException e) {
            // An interrupt ends the sleep early, is logged and swallowed, and the full computed
            // wait is still returned.
            Timber.w(e, "Interrupted waiting. No problem");
        }
        return waitingMillis;
    }

    long exponentialBackoffWait() {
        // getAndIncrement hands out each attempt number once even when called from several
        // threads, so the first call waits for attempt 0.
        return exponentialBackoffWait(numberOfAttempts.getAndIncrement());
    }

    public void resetNumberOfAttempts() {
        numberOfAttempts.set(0);
    }
}
