/*
 * Declares the status entity of a calendar component. It has a single fixed id, so a component has
 * at most one, and equality is by status alone.
 */
package com.meltarix.davsync.syncframework.contracts.calendars.entities;

import com.meltarix.davsync.syncframework.defaults.TypeId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;


/**
 * The status of a calendar component. One per component.
 */
public interface StatusData extends Entity<StatusData>
{
    Type<StatusData> TYPE = new Type<StatusData>()
    {
        @Override
        public Id<StatusData> idOf(StatusData data)
        {
            // Every status shares ID, so writing a new one replaces the old one.
            return ID;
        }


        @Override
        public boolean valuesEqual(StatusData x, StatusData y)
        {
            return x.status() == y.status();
        }
    };

    /**
     * TYPE is initialised first, so it is non-null when passed here.
     */
    Id<StatusData> ID = new TypeId<>(TYPE);

    enum Status
    {
        TENTATIVE, CONFIRMED, CANCELLED
    }

    Status status();
}
