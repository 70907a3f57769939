package com.meltarix.davsync.syncframework.contracts.calendars.entities;

import android.text.TextUtils;

import com.meltarix.davsync.syncframework.defaults.TypeId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

/**
 *
 * The location of a calendar component.
 *
 */
public interface LocationData extends Entity<LocationData>
{
    /**
     * One location per component; idOf always returns ID.
     */
    Type<LocationData> TYPE = new Type<LocationData>()
    {
        @Override
        public Id<LocationData> idOf(LocationData instanceMetaData)
        {
            return ID;
        }


        @Override
        public boolean valuesEqual(LocationData x, LocationData y)
        {
            // TextUtils.equals is null-safe: two null locations are equal, and null never equals a
            // non-null location.
            return TextUtils.equals(x.location(), y.location());
        }
    };

    /**
     * Type-derived id shared by every LocationData.
     */
    Id<LocationData> ID = new TypeId<>(TYPE);

    /**
     * The location of this calendar component.
     *
     * @return A {@link String} or {@code null} if no location info.
     */
    String location();
}
