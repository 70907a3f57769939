/*
 * A read-only view of an email data row. Its getters read the address and type columns.
 */
package com.meltarix.davsync.syncframework.android.contacts.data.entities;

import android.content.ContentValues;
import android.provider.ContactsContract;

import com.meltarix.davsync.syncframework.contracts.contacts.Email;
import com.meltarix.davsync.syncframework.model.Id;

public final class AndroidEmail extends AbstractAndroidEntity<Email> implements Email {
    public AndroidEmail(ContentValues values) {
        super(values, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
    }

    @Override
    public String address() {
        return values.getAsString(ContactsContract.CommonDataKinds.Email.ADDRESS);
    }

    /**
     * The TYPE value is unboxed, so a row without it throws NullPointerException.
     */
    @Override
    public int type() {
        return values.getAsInteger(ContactsContract.CommonDataKinds.Email.TYPE);
    }

    @Override
    public Id<Email> id() {
        return Email.TYPE.idOf(this);
    }
}
