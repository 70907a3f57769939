/*
 * Shared between the worker thread that runs a transfer and the thread that stops it. The flags
 * are volatile so the worker sees a stop at once. Call handling is synchronized so a stop and a
 * newly set call cannot miss each other.
 */
package com.meltarix.portal.android.onlinestorage.transfer.network;

import okhttp3.Call;

/**
 * Lets another thread stop a running transfer: cancelling marks the transfer and aborts the upload
 * call in flight. A pause is a cancel that the queue resumes later.
 */
public class TransferCanceller {

    private volatile boolean cancelled;
    private volatile boolean paused;
    /**
     * Guarded by this object's monitor and only touched in the synchronized methods.
     */
    private Call uploadCall;

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Covers a stop that arrived before the call existed: the new call is cancelled at once
     * instead of running.
     */
    public synchronized void setUploadCall(Call call) {
        uploadCall = call;
        if (cancelled) {
            call.cancel();
        }
    }

    public void cancel() {
        stop(false);
    }

    public void pause() {
        stop(true);
    }

    /**
     * Both flags are set before the call is aborted, so a worker that sees the aborted call also
     * sees why it stopped.
     */
    private synchronized void stop(boolean pause) {
        paused = pause;
        cancelled = true;
        if (uploadCall != null) {
            uploadCall.cancel();
        }
    }
}
