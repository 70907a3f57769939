package com.meltarix.davsync.syncframework.contracts.contacts;

import com.meltarix.davsync.syncframework.defaults.TypeId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

import org.dmfs.rfc5545.DateTime;

/**
 * An {@link Entity} representing a birthday.
 * <p>
 */
public interface Birthday extends Entity<Birthday>
{
    /**
     * The date of birth.
     * 
     * @return The birthday.
     */
    DateTime date();

    /*
     * The {@link Type}.
     */
    static Type<Birthday> TYPE = new Type<Birthday>()
    {

        @Override
        public Id<Birthday> idOf(Birthday el)
        {
            // Every birthday gets the same type-only id, so a contact holds at most one; a second
            // one would replace the first.
            return ID;
        }


        @Override
        public boolean valuesEqual(Birthday el1, Birthday el2)
        {
            DateTime date = el1.date();
            // Null-safe comparison: equal when both dates are equal or both are null. It throws
            // only if el2 itself is null.
            return date != null && date.equals(el2.date()) || date == null && el2.date() == null;
        }


        @Override
        public String toString()
        {
            return "Birthday:";
        }
    };

    /**
     * The {@link Id}.
     * <p>
     * There can be only at most one birthday entry.
     */
    static Id<Birthday> ID = new TypeId<Birthday>(Birthday.TYPE);
}
