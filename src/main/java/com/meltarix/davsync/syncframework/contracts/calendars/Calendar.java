/*
 * Declares the calendar meta-data directory with only a Type; no id constant is defined here, and
 * TYPE labels itself "Calendar:" while refusing both idOf and valuesEqual.
 */
package com.meltarix.davsync.syncframework.contracts.calendars;

import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

/**
 * A {@link Directory} containing the meta-data properties of a calendar.
 */
public interface Calendar extends Directory<Calendar>
{
    Type<Calendar> TYPE = new Type<Calendar>()
    {
        @Override
        public Id<Calendar> idOf(Calendar calendar)
        {
            throw new UnsupportedOperationException("Calendar Type doesn't support idOf");
        }


        @Override
        public boolean valuesEqual(Calendar x, Calendar y)
        {
            // Throws regardless of the arguments, even when x and y are the same object.
            throw new UnsupportedOperationException("Calendar Type doesn't support valuesEqual");
        }


        @Override
        public String toString()
        {
            return "Calendar:";
        }
    };

}
