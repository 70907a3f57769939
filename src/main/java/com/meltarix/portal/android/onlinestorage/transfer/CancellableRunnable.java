/*
 * Holds a volatile cancel flag that subclasses poll in run(), so a cancel() from another thread is
 * seen without locking; nothing resets it.
 */
package com.meltarix.portal.android.onlinestorage.transfer;

/**
 * A task that can be told to stop; run() checks {@link #isCancelled()} and ends early once it is set.
 */
public abstract class CancellableRunnable implements Runnable {

    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
