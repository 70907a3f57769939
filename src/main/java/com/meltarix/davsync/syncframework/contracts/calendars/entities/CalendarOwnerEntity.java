/*
 * Lists the accounts that may own a calendar component; its TYPE hands every value one shared ID
 * and compares the owner lists as sets.
 */
package com.meltarix.davsync.syncframework.contracts.calendars.entities;

import com.meltarix.davsync.syncframework.defaults.TypeId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

import java.util.HashSet;

import org.dmfs.jems.single.elementary.Collected;

/**
 *
 * The accounts that may own a calendar component.
 *
 */
public interface CalendarOwnerEntity extends Entity<CalendarOwnerEntity>
{
    Type<CalendarOwnerEntity> TYPE = new Type<CalendarOwnerEntity>()
    {
        @Override
        public Id<CalendarOwnerEntity> idOf(CalendarOwnerEntity instanceMetaData)
        {
            return ID;
        }


        @Override
        public boolean valuesEqual(CalendarOwnerEntity x, CalendarOwnerEntity y)
        {
            // Both iterables are copied into HashSets first, so order and repeats are ignored: [a,
            // b, a] equals [b, a], while [a] differs from [a, b].
            return new Collected<>(HashSet::new, x.ownerAccounts()).value().equals(new Collected<>(HashSet::new, y.ownerAccounts()).value());
        }


        @Override
        public String toString()
        {
            return "CalendarEntity:";
        }
    };

    Id<CalendarOwnerEntity> ID = new TypeId<>(TYPE);

    /**
     * Returns the list of account names that may be interested to own this event.
     */
    Iterable<String> ownerAccounts();
}
