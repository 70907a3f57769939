/*
 * Guards one-time LiveData payloads with a handled flag that flips on the first read. The methods
 * that touch the flag are synchronized, so two observers cannot both receive the content.
 */
package com.meltarix.portal.util.viewmodel;

import androidx.annotation.Nullable;

/**
 * Wraps a value handed out through LiveData that must be consumed only once (a message, a
 * navigation), so that an observer re-attached after a configuration change does not act on it again.
 *
 * @param <T> the type of the content
 */
public class Event<T> {

    private final T content;
    /**
     * Only getContentIfNotHandled sets this flag; peekContent never does.
     */
    private boolean hasBeenHandled = false;

    public Event(T content) {
        this.content = content;
    }

    /**
     * Returns the content the first time and null ever after.
     */
    @Nullable
    public synchronized T getContentIfNotHandled() {
        if (hasBeenHandled) {
            return null;
        }
        hasBeenHandled = true;
        return content;
    }

    /**
     * Returns the content whether or not it has been handled.
     */
    public T peekContent() {
        // Not synchronized and leaves the flag alone, so content that was already handled can
        // still be read.
        return content;
    }

    public synchronized boolean hasBeenHandled() {
        return hasBeenHandled;
    }
}
