package com.meltarix.davsync.syncframework.contracts.contacts;

import android.text.TextUtils;

import com.meltarix.davsync.syncframework.defaults.StringId;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

/**
 * An {@link Entity} representing a postal address.
 */
public interface Address extends Entity<Address>
{
    /**
     * The street address.
     * 
     * @return The street address.
     */
    String street();


    /**
     * The postal code.
     * 
     * @return The postal code.
     */
    String postalCode();


    /**
     * The country.
     * 
     * @return The country.
     */
    String country();


    /**
     * The city.
     * 
     * @return The city.
     */
    String city();


    /**
     * The post office box.
     * 
     * @return The post office box.
     */
    String pobox();


    /**
     * The neighbourhood.
     * 
     * @return The neighbourhood.
     */
    String neighbourhood();


    /**
     * The region.
     * 
     * @return The region.
     */
    String region();


    /**
     * The type of the address.
     * 
     * @return The type of the address.
     */
    int type();

    /*
     * The {@link Type}.
     */
    static Type<Address> TYPE = new Type<Address>()
    {

        @Override
        public Id<Address> idOf(Address el)
        {
            // Identity uses only street, postal code and country, so two addresses that differ
            // only in city, region, PO box, neighbourhood or type get the same id and are compared
            // as one entry.
            return new StringId<Address>(this, el.street(), el.postalCode(), el.country());
        }


        @Override
        public boolean valuesEqual(Address el1, Address el2)
        {
            // Covers every field plus type. Changes that leave the id alone are still seen as
            // value changes. TextUtils.equals treats two nulls as equal.
            return TextUtils.equals(el1.street(), el2.street())
                    && TextUtils.equals(el1.neighbourhood(), el2.neighbourhood())
                    && TextUtils.equals(el1.pobox(), el2.pobox())
                    && TextUtils.equals(el1.postalCode(), el2.postalCode())
                    && TextUtils.equals(el1.city(), el2.city())
                    && TextUtils.equals(el1.region(), el2.region())
                    && TextUtils.equals(el1.country(), el2.country()) && el1.type() == el2.type();
        }


        @Override
        public String toString()
        {
            // Used as a label, so each type has its own distinct text.
            return "Address:";
        }
    };
}
