/*
 * Declares the directory of calendar events and its Type; TYPE labels itself "CalendarCollection:"
 * and is wrapped into the single ID constant, while its id and comparison methods throw.
 */
package com.meltarix.davsync.syncframework.contracts.calendars;

import com.meltarix.davsync.syncframework.defaults.TypeId;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

/**
 * A {@link Directory} containing calendar events.
 */
public interface CalendarCollection extends Directory<CalendarCollection>
{
    Type<CalendarCollection> TYPE = new Type<CalendarCollection>()
    {
        @Override
        public Id<CalendarCollection> idOf(CalendarCollection calendarCollection)
        {
            throw new UnsupportedOperationException("CalendarCollection Type doesn't support idOf");
        }


        @Override
        public boolean valuesEqual(CalendarCollection x, CalendarCollection y)
        {
            // Throws UnsupportedOperationException for every pair, so values of this directory
            // cannot be compared through the Type.
            throw new UnsupportedOperationException("CalendarCollection Type doesn't support equal");
        }


        @Override
        public String toString()
        {
            return "CalendarCollection:";
        }
    };
    /**
     * Wraps TYPE into one id shared by every collection, since idOf cannot supply one.
     */
    Id<CalendarCollection> ID = new TypeId<>(TYPE);
}
