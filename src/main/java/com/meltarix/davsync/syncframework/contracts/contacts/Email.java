package com.meltarix.davsync.syncframework.contracts.contacts;

import android.text.TextUtils;

import com.meltarix.davsync.syncframework.defaults.StringId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

/**
 * An {@link Entity} representing an email address.
 */
public interface Email extends Entity<Email>
{

    /**
     * The email address.
     * 
     * @return The email address.
     */
    String address();


    /**
     * The type of the email address. Defs in android.provider.ContactsContract$CommonDataKinds.CommonColumns
     * 
     * @return The type.
     */
    int type();

    /*
     * The {@link Type}.
     */
    static Type<Email> TYPE = new Type<Email>()
    {

        @Override
        public Id<Email> idOf(Email el)
        {
            // Keyed by address only. The same address with another type counts as one entry whose
            // value changed.
            return new StringId<Email>(this, el.address());
        }


        @Override
        public boolean valuesEqual(Email el1, Email el2)
        {
            // Type is part of the value. A type change on an unchanged address is reported as an
            // update, not as a new entry.
            return TextUtils.equals(el1.address(), el2.address()) && el1.type() == el2.type();
        }


        @Override
        public String toString()
        {
            return "Email:";
        }
    };
}
