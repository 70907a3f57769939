/*
 * Exposes the UID of a calendar component as an entity whose TYPE maps every value to one shared
 * ID.
 */
package com.meltarix.davsync.syncframework.contracts.calendars.entities;

import com.meltarix.davsync.syncframework.defaults.TypeId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

/**
 * Meta-data properties common to all calendar components.
 *
 */
public interface InstanceMetaData extends Entity<InstanceMetaData>
{
    Type<InstanceMetaData> TYPE = new Type<InstanceMetaData>()
    {
        @Override
        public Id<InstanceMetaData> idOf(InstanceMetaData instanceMetaData)
        {
            return ID;
        }


        @Override
        public boolean valuesEqual(InstanceMetaData x, InstanceMetaData y)
        {
            // Returns false for any pair, even an object compared with itself, so no two values of
            // this type are ever considered equal.
            return false;
        }
    };

    Id<InstanceMetaData> ID = new TypeId<>(TYPE);

    /**
     * The UID of this calendar component.
     */
    String uid();
}
