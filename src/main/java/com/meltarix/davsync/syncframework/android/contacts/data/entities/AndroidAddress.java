/*
 * A read-only view of one structured postal address row. Each getter returns one StructuredPostal
 * column from the wrapped ContentValues, and a missing column comes back as null.
 */
package com.meltarix.davsync.syncframework.android.contacts.data.entities;

import android.content.ContentValues;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import com.meltarix.davsync.syncframework.contracts.contacts.Address;
import com.meltarix.davsync.syncframework.model.Id;

public final class AndroidAddress extends AbstractAndroidEntity<Address> implements Address {

    public AndroidAddress(ContentValues values) {
        super(values, StructuredPostal.CONTENT_ITEM_TYPE);
    }

    @Override
    public String street() {
        return values.getAsString(StructuredPostal.STREET);
    }

    @Override
    public String city() {
        return values.getAsString(StructuredPostal.CITY);
    }

    @Override
    public String postalCode() {
        return values.getAsString(StructuredPostal.POSTCODE);
    }

    @Override
    public String region() {
        return values.getAsString(StructuredPostal.REGION);
    }

    @Override
    public String country() {
        return values.getAsString(StructuredPostal.COUNTRY);
    }

    @Override
    public String pobox() {
        return values.getAsString(StructuredPostal.POBOX);
    }

    @Override
    public String neighbourhood() {
        return values.getAsString(StructuredPostal.NEIGHBORHOOD);
    }

    /**
     * getAsInteger returns an Integer that is unboxed on return, so a row without a TYPE value
     * throws NullPointerException. AndroidIm defaults instead.
     */
    @Override
    public int type() {
        return values.getAsInteger(StructuredPostal.TYPE);
    }

    /**
     * The id is derived by Address.TYPE from this instance and is used by SimpleEntityFactory to
     * select AddressUpdateOperation.
     */
    @Override
    public Id<Address> id() {
        return Address.TYPE.idOf(this);
    }
}
