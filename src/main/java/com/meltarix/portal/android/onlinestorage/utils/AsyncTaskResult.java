/*
 * Wraps either a result or an exception, so a background task can hand back both outcomes through
 * one value.
 */
package com.meltarix.portal.android.onlinestorage.utils;

/**
 * The outcome of a background task: its result, or the exception it failed with.
 */
public class AsyncTaskResult<T> {

    private final T result;
    private final Exception error;

    public AsyncTaskResult(T result) {
        this.result = result;
        this.error = null;
    }

    /**
     * Callers should test getError for null rather than test the result, since a successful result
     * may itself be null.
     */
    public AsyncTaskResult(Exception error) {
        this.result = null;
        this.error = error;
    }

    public T getResult() {
        return result;
    }

    public Exception getError() {
        return error;
    }
}
