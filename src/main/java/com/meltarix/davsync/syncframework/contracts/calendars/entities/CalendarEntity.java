/*
 * Describes a calendar's name, optional color and writable flag as an entity whose TYPE gives
 * every value the same ID and compares values field by field.
 */
package com.meltarix.davsync.syncframework.contracts.calendars.entities;

import com.meltarix.davsync.syncframework.defaults.TypeId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

import org.dmfs.jems.optional.Optional;

/**
 * Meta-data properties of a calendar.
 *
 */
public interface CalendarEntity extends Entity<CalendarEntity>
{
    Type<CalendarEntity> TYPE = new Type<CalendarEntity>()
    {
        @Override
        public Id<CalendarEntity> idOf(CalendarEntity instanceMetaData)
        {
            // Ignores the argument; every calendar entity shares the type-wide ID.
            return ID;
        }


        @Override
        public boolean valuesEqual(CalendarEntity x, CalendarEntity y)
        {
            // Names must match exactly (a null name on x throws), colors must be both absent or
            // both present and equal, and the writable flags must match; e.g. two calendars
            // differing only in writable compare unequal.
            return x.name().equals(y.name())
                    && x.color().isPresent() == y.color().isPresent()
                    && (!x.color().isPresent() || x.color().value().equals(y.color().value()))
                    && x.writable() == y.writable();
        }


        @Override
        public String toString()
        {
            return "CalendarEntity:";
        }
    };

    Id<CalendarEntity> ID = new TypeId<>(TYPE);

    /**
     * The name of this calendar.
     */
    String name();

    /**
     * The color of this calendar.
     */
    Optional<Integer> color();

    /**
     * The writeable state of this calendar.
     */
    boolean writable();
}
