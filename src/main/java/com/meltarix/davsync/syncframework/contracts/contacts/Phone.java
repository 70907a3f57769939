package com.meltarix.davsync.syncframework.contracts.contacts;

import android.text.TextUtils;

import com.meltarix.davsync.syncframework.defaults.StringId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

/**
 * An {@link Entity} representing a phone number.
 */
public interface Phone extends Entity<Phone>
{

    /**
     * The phone number.
     * 
     * @return The phone number.
     */
    String number();


    /**
     * The type of the phone number. These constants are defined in android.provider.ContactsContract.CommonDataKinds.Phone.
     * 
     * @return The type of the phone number.
     */
    int type();

    /*
     * The {@link Type}.
     */
    static Type<Phone> TYPE = new Type<Phone>()
    {
        @Override
        public Id<Phone> idOf(Phone el)
        {
            // Keyed by the number exactly as stored. Numbers formatted differently, e.g. with or
            // without spaces, get different ids.
            return new StringId<Phone>(this, el.number());
        }


        @Override
        public boolean valuesEqual(Phone el1, Phone el2)
        {
            // Type is compared as a value. Changing only the type updates the existing entry.
            return TextUtils.equals(el1.number(), el2.number()) && el1.type() == el2.type();
        }


        @Override
        public String toString()
        {
            return "Phone:";
        }
    };
}
