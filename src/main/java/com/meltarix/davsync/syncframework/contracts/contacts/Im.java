package com.meltarix.davsync.syncframework.contracts.contacts;

import android.text.TextUtils;

import com.meltarix.davsync.syncframework.defaults.StringId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

/**
 * An {@link Entity} representing an instant messaging address.
 */
public interface Im extends Entity<Im>
{
    /**
     * The instant messaging address.
     * 
     * @return The address.
     */
    String address();


    /**
     * The protocol of the address. These constants are defined in android.provider.ContactsContract.CommonDataKinds.Im.
     * 
     * @return The protocol.
     */
    int protocol();


    /**
     * The type of the address. These constants are defined in android.provider.ContactsContract.CommonDataKinds.Im.
     * 
     * @return The type.
     */
    int type();

    /*
     * The {@link Type}.
     */
    static Type<Im> TYPE = new Type<Im>()
    {
        @Override
        public Id<Im> idOf(Im el)
        {
            // Protocol is part of the identity. The same address under two protocols makes two
            // entries; e.g. protocol 5 gives the key parts "5" and the address.
            return new StringId<Im>(this, Integer.toString(el.protocol()), el.address());
        }


        @Override
        public boolean valuesEqual(Im el1, Im el2)
        {
            // Type is compared as a value but is left out of the id, so a type change is an
            // update.
            return TextUtils.equals(el1.address(), el2.address()) && el1.protocol() == el2.protocol()
                    && el1.type() == el2.type();
        }


        @Override
        public String toString()
        {
            return "Im:";
        }
    };
}
