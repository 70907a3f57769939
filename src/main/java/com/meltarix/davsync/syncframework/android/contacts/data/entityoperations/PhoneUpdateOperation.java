/*
 * Fills a Phone data row with the number and type of a Phone, each stored as returned. The base
 * class adds the mime type and hash.
 */
package com.meltarix.davsync.syncframework.android.contacts.data.entityoperations;

import android.content.ContentValues;
import android.provider.ContactsContract.CommonDataKinds;

import com.meltarix.davsync.syncframework.android.provideroperations.Row;
import com.meltarix.davsync.syncframework.contracts.contacts.Phone;

/**
 * Writes a {@link Phone} into a Phone data row.
 */
public final class PhoneUpdateOperation extends AbstractDataRowOperation
{
    private final Phone phone;


    public PhoneUpdateOperation(Row row, Phone phone)
    {
        super(row, CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        this.phone = phone;
    }


    @Override
    void fill(ContentValues values)
    {
        // The number goes in as given, with no formatting or normalising here.
        values.put(CommonDataKinds.Phone.NUMBER, phone.number());
        values.put(CommonDataKinds.Phone.TYPE, phone.type());
    }
}
