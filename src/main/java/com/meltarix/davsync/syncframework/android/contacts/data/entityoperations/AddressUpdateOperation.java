/*
 * Fills the StructuredPostal columns of a data row from an Address, each column taking the
 * matching getter's value. The base class adds the mime type and the synced hash before the row
 * write is built.
 */
package com.meltarix.davsync.syncframework.android.contacts.data.entityoperations;

import android.content.ContentValues;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import com.meltarix.davsync.syncframework.android.provideroperations.Row;
import com.meltarix.davsync.syncframework.contracts.contacts.Address;

/**
 * Writes a {@link Address} into a StructuredPostal data row.
 */
public final class AddressUpdateOperation extends AbstractDataRowOperation
{
    private final Address address;


    public AddressUpdateOperation(Row row, Address address)
    {
        super(row, StructuredPostal.CONTENT_ITEM_TYPE);
        this.address = address;
    }


    @Override
    void fill(ContentValues values)
    {
        // Values are put exactly as the getters return them, so a null part goes into the values
        // as null instead of being left out.
        values.put(StructuredPostal.STREET, address.street());
        values.put(StructuredPostal.CITY, address.city());
        values.put(StructuredPostal.POSTCODE, address.postalCode());
        values.put(StructuredPostal.REGION, address.region());
        values.put(StructuredPostal.COUNTRY, address.country());
        values.put(StructuredPostal.POBOX, address.pobox());
        values.put(StructuredPostal.NEIGHBORHOOD, address.neighbourhood());
        values.put(StructuredPostal.TYPE, address.type());
    }
}
