package com.meltarix.davsync.syncframework.contracts.calendars.entities;

import com.meltarix.davsync.syncframework.defaults.TypeId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

import java.util.HashSet;

import org.dmfs.jems.optional.Optional;
import org.dmfs.jems.optional.decorators.Mapped;
import org.dmfs.jems.single.combined.Backed;
import org.dmfs.jems.single.elementary.Collected;
import org.dmfs.rfc5545.DateTime;
import org.dmfs.rfc5545.Duration;
import org.dmfs.rfc5545.recur.RecurrenceRule;

/**
 *
 * Properties that allow calendar components to be expanded into instances.
 *
 */
public interface InstantData extends Entity<InstantData>
{
    /**
     * One InstantData per component, so idOf always returns the shared ID.
     */
    Type<InstantData> TYPE = new Type<InstantData>()
    {
        @Override
        public Id<InstantData> idOf(InstantData instantData)
        {
            return ID;
        }


        @Override
        public boolean valuesEqual(InstantData x, InstantData y)
        {
            // Start and duration must match exactly. Exdates and rdates are compared as sets, so
            // order and repeats do not matter. An absent rule becomes "" and a present one its
            // string form, so two absent rules are equal while an absent and a present rule differ
            // unless the rule's string is empty.
            return x.dtStart().equals(y.dtStart()) &&
                    x.duration().equals(y.duration()) &&
                    new Collected<>(HashSet::new, x.exDates()).value().equals(new Collected<>(HashSet::new, y.exDates()).value()) &&
                    new Collected<>(HashSet::new, x.rDates()).value().equals(new Collected<>(HashSet::new, y.rDates()).value()) &&
                    new Backed<>(new Mapped<>(RecurrenceRule::toString, x.rRule()), "").value().equals(new Backed<>(new Mapped<>(RecurrenceRule::toString, y.rRule()), "").value()
                    );
        }
    };

    /**
     * Shared id for the single InstantData entity.
     */
    Id<InstantData> ID = new TypeId<>(TYPE);

    /**
     * The start date of the instance.
     */
    DateTime dtStart();

    /**
     * The duration of the instance.
     */
    Duration duration();

    /**
     * The rrule of the instance (may be empty).
     */
    Optional<RecurrenceRule> rRule();

    /**
     * A list of rdate instances.
     */
    Iterable<DateTime> rDates();

    /**
     * A list of exdate exceptions.
     */
    Iterable<DateTime> exDates();
}
