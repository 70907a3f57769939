package com.meltarix.davsync.syncframework.contracts.contacts;

import android.text.TextUtils;

import com.meltarix.davsync.syncframework.defaults.TypeId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

/**
 * An {@link Entity} representing a structured name.
 * <p>
 */
public interface Name extends Entity<Name>
{
    /**
     * The first name.
     * 
     * @return The first name.
     */
    String firstName();


    /**
     * The middle name.
     * 
     * @return The middle name.
     */
    String middleName();


    /**
     * The last name.
     * 
     * @return The last name.
     */
    String lastName();


    /**
     * The name prefix.
     * 
     * @return The name prefix.
     */
    String prefix();


    /**
     * The name suffix.
     * 
     * @return The name suffix.
     */
    String suffix();


    /**
     * The name as displayed.
     * 
     * @return The display name.
     */
    String displayName();

    /*
     * The {@link Type}.
     */
    static Type<Name> TYPE = new Type<Name>()
    {

        // Every contact has this one fixed name slot, whatever the field values are.
        @Override
        public Id<Name> idOf(Name el)
        {
            // All names share one id, so a contact has at most one name.
            return ID;
        }


        @Override
        public boolean valuesEqual(Name el1, Name el2)
        {
            // Covers all six fields, including the display name. Editing only the display name
            // still counts as a change.
            return TextUtils.equals(el1.prefix(), el2.prefix())
                    && TextUtils.equals(el1.firstName(), el2.firstName())
                    && TextUtils.equals(el1.middleName(), el2.middleName())
                    && TextUtils.equals(el1.lastName(), el2.lastName())
                    && TextUtils.equals(el1.suffix(), el2.suffix())
                    && TextUtils.equals(el1.displayName(), el2.displayName());
        }


        @Override
        public String toString()
        {
            return "Name:";
        }
    };

    /**
     * The {@link Id}.
     * <p>
     * There can be only at most one name entry.
     */
    static Id<Name> ID = new TypeId<Name>(Name.TYPE);
}
