/*
 * Checks that an Event hands out its content only once, and that EventObserver forwards an event's
 * content to its callback at most once.
 */
package com.meltarix.portal.util.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class EventTest {

    @Test
    public void theContentIsHandedOutOnceButCanStillBePeeked() {
        final Event<String> event = new Event<>("open");
        assertEquals("open", event.getContentIfNotHandled());
        // The first call marked the event handled, so it now gives null; peekContent below ignores
        // that flag.
        assertNull(event.getContentIfNotHandled());
        assertTrue(event.hasBeenHandled());
        assertEquals("open", event.peekContent());
    }

    @Test
    public void anObserverActsOnAnEventOnlyOnce() {
        final List<Integer> received = new ArrayList<>();
        final EventObserver<Integer> observer = new EventObserver<>(received::add);
        final Event<Integer> event = new Event<>(7);
        observer.onChanged(event);
        // a second delivery of the same event, as after a configuration change
        observer.onChanged(event);
        // A null event is ignored, neither reaching the callback nor throwing.
        observer.onChanged(null);
        assertEquals(1, received.size());
        assertEquals(7, (int) received.get(0));
    }
}
