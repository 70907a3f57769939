/*
 * Declares the alarms directory and its Type; TYPE labels itself "Alarms:" and is wrapped into the
 * shared ID, while its identity and value-comparison methods reject every call.
 */
package com.meltarix.davsync.syncframework.contracts.calendars;

import com.meltarix.davsync.syncframework.defaults.TypeId;
import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

/**
 * A {@link Directory} containing calendar alarms.
 */
public interface Alarms extends Directory<Alarms>
{
    Type<Alarms> TYPE = new Type<Alarms>()
    {
        @Override
        public Id<Alarms> idOf(Alarms alarms)
        {
            // Throws for any argument, so the ID constant is the only id this type provides.
            throw new UnsupportedOperationException("Alarms Type doesn't support idOf");
        }


        @Override
        public boolean valuesEqual(Alarms x, Alarms y)
        {
            throw new UnsupportedOperationException("Alarms Directory doesn't support valuesEqual");
        }


        @Override
        public String toString()
        {
            return "Alarms:";
        }
    };

    Id<Alarms> ID = new TypeId<>(TYPE);
}
