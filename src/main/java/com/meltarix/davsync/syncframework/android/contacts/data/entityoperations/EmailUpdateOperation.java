/*
 * Fills an Email data row with the address and type of an Email, each stored as returned. The base
 * class adds the mime type and hash.
 */
package com.meltarix.davsync.syncframework.android.contacts.data.entityoperations;

import android.content.ContentValues;
import android.provider.ContactsContract.CommonDataKinds;

import com.meltarix.davsync.syncframework.android.provideroperations.Row;
import com.meltarix.davsync.syncframework.contracts.contacts.Email;

/**
 * Writes a {@link Email} into a Email data row.
 */
public final class EmailUpdateOperation extends AbstractDataRowOperation
{
    private final Email email;


    public EmailUpdateOperation(Row row, Email email)
    {
        super(row, CommonDataKinds.Email.CONTENT_ITEM_TYPE);
        this.email = email;
    }


    @Override
    void fill(ContentValues values)
    {
        // The address goes in unchanged, and this code does not check its format.
        values.put(CommonDataKinds.Email.ADDRESS, email.address());
        values.put(CommonDataKinds.Email.TYPE, email.type());
    }
}
