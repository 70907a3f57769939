package com.meltarix.davsync.syncframework.contracts.calendars.entities;

import android.text.TextUtils;

import com.meltarix.davsync.syncframework.defaults.TypeId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

import org.dmfs.jems.optional.Optional;

/**
 *
 * Scheduling properties of a calendar component.
 *
 */
public interface SchedulingData extends Entity<SchedulingData>
{
    /**
     * One scheduling entity per component; idOf always returns ID.
     */
    Type<SchedulingData> TYPE = new Type<SchedulingData>()
    {
        @Override
        public Id<SchedulingData> idOf(SchedulingData instanceMetaData)
        {
            return ID;
        }


        @Override
        public boolean valuesEqual(SchedulingData x, SchedulingData y)
        {
            // Both organizers absent means equal, one absent means different. Only when both are
            // present are the values compared, null-safely.
            return x.organizer().isPresent() == y.organizer().isPresent() &&
                    (!x.organizer().isPresent() || TextUtils.equals(x.organizer().value(), y.organizer().value()));
        }
    };

    /**
     * Type-derived id shared by every SchedulingData.
     */
    Id<SchedulingData> ID = new TypeId<>(TYPE);

    /**
     * The organizer of this calendar component.
     *
     * @return An {@link Optional} with the organizer, absent if there is no organizer.
     */
    Optional<String> organizer();
}
