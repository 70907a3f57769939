/*
 * A read-only view of a phone row, exposing the number and its type.
 */
package com.meltarix.davsync.syncframework.android.contacts.data.entities;

import android.content.ContentValues;
import android.provider.ContactsContract;

import com.meltarix.davsync.syncframework.contracts.contacts.Phone;
import com.meltarix.davsync.syncframework.model.Id;

public final class AndroidPhone extends AbstractAndroidEntity<Phone> implements Phone {
    public AndroidPhone(ContentValues values) {
        super(values, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
    }

    @Override
    public String number() {
        return values.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER);
    }

    /**
     * The TYPE value is unboxed, so a row without it throws NullPointerException.
     */
    @Override
    public int type() {
        return values.getAsInteger(ContactsContract.CommonDataKinds.Phone.TYPE);
    }

    @Override
    public Id<Phone> id() {
        return Phone.TYPE.idOf(this);
    }
}
