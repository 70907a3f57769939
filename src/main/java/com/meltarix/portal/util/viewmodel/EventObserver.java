/*
 * Passes the content of one-shot events from an observed stream to a handler given at
 * construction. onChanged drops null events, asks each event for content not yet handled, and
 * calls the handler only when that yields a value.
 */
package com.meltarix.portal.util.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

/**
 * Observer of {@link Event}s that hands the content of each event to its handler once, and only
 * when the event has not been handled yet.
 *
 * @param <T> the type of the events' content
 */
public class EventObserver<T> implements Observer<Event<T>> {

    /**
     * Receives the content of an event not handled before.
     */
    public interface EventUnhandledContentHandler<T> {
        void onEventUnhandledContent(T content);
    }

    private final EventUnhandledContentHandler<T> handler;

    public EventObserver(@NonNull EventUnhandledContentHandler<T> handler) {
        this.handler = handler;
    }

    @Override
    public void onChanged(Event<T> event) {
        if (event == null) {
            return;
        }
        // Whether content counts as handled is decided by Event, not here; a null answer, whether
        // handled before or never set, is skipped, so the handler never receives null.
        final T content = event.getContentIfNotHandled();
        if (content != null) {
            handler.onEventUnhandledContent(content);
        }
    }
}
