/*
 * Declares the free/busy entity of a calendar component. It has a single fixed id, so a component
 * has at most one, and equality is by availability alone.
 */
package com.meltarix.davsync.syncframework.contracts.calendars.entities;

import com.meltarix.davsync.syncframework.defaults.TypeId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;


/**
 * Whether a calendar component blocks time. One per component.
 */
public interface FreeBusyData extends Entity<FreeBusyData>
{
    Type<FreeBusyData> TYPE = new Type<FreeBusyData>()
    {
        @Override
        public Id<FreeBusyData> idOf(FreeBusyData data)
        {
            // Every value shares ID, so putting a new one replaces the old one.
            return ID;
        }


        @Override
        public boolean valuesEqual(FreeBusyData x, FreeBusyData y)
        {
            return x.availability() == y.availability();
        }
    };

    Id<FreeBusyData> ID = new TypeId<>(TYPE);

    enum Availability
    {
        /**
         * VEventFreeBusyData produces only BUSY or FREE, and PutFreeBusyData writes TENTATIVE as
         * opaque.
         */
        BUSY, FREE, TENTATIVE
    }

    Availability availability();
}
