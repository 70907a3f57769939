/*
 * Declares the attendees directory and its Type; TYPE labels itself "Attendees:" and backs the
 * shared ID constant, while idOf and valuesEqual throw for every input.
 */
package com.meltarix.davsync.syncframework.contracts.calendars;

import com.meltarix.davsync.syncframework.defaults.TypeId;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

/**
 * A {@link Directory} containing calendar attendees.
 */
public interface Attendees extends Directory<Attendees>
{
    Type<Attendees> TYPE = new Type<Attendees>()
    {
        @Override
        public Id<Attendees> idOf(Attendees attendees)
        {
            // No id is derived from an instance; the type-wide ID constant stands in for every
            // attendees directory.
            throw new UnsupportedOperationException("Attendees Type doesn't support idOf");
        }


        @Override
        public boolean valuesEqual(Attendees x, Attendees y)
        {
            throw new UnsupportedOperationException("Attendees Directory doesn't support valuesEqual");
        }


        @Override
        public String toString()
        {
            return "Attendees:";
        }
    };

    Id<Attendees> ID = new TypeId<>(TYPE);
}
