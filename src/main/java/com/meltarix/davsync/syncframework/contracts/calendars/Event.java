/*
 * Declares the VEVENT properties directory with only a Type, which labels itself "Event:" and
 * throws from idOf and valuesEqual; no id constant is declared.
 */
package com.meltarix.davsync.syncframework.contracts.calendars;

import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

/**
 * A {@link Directory} containing component properties of {@literal VEVENT} calendar components.
 */
public interface Event extends Directory<Event>
{
    Type<Event> TYPE = new Type<Event>()
    {
        @Override
        public Id<Event> idOf(Event event)
        {
            throw new UnsupportedOperationException("Event Type doesn't support idOf");
        }


        @Override
        public boolean valuesEqual(Event x, Event y)
        {
            // Throws for every pair of events.
            throw new UnsupportedOperationException("Event Type doesn't support valuesEqual");
        }


        @Override
        public String toString()
        {
            return "Event:";
        }
    };
}
