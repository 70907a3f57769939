/*
 * A read-only view of an instant messaging row: address, protocol and type.
 */
package com.meltarix.davsync.syncframework.android.contacts.data.entities;

import android.content.ContentValues;
import android.provider.ContactsContract;

import com.meltarix.davsync.syncframework.contracts.contacts.Im;
import com.meltarix.davsync.syncframework.model.Id;

public final class AndroidIm extends AbstractAndroidEntity<Im> implements Im {
    public AndroidIm(ContentValues values) {
        super(values, ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE);
    }

    @Override
    public String address() {
        // The handle is stored in the generic DATA column of the Im kind.
        return values.getAsString(ContactsContract.CommonDataKinds.Im.DATA);
    }

    /**
     * The PROTOCOL value is unboxed, so a row without it throws NullPointerException.
     */
    @Override
    public int protocol() {
        return values.getAsInteger(ContactsContract.CommonDataKinds.Im.PROTOCOL);
    }

    /**
     * A missing TYPE maps to TYPE_OTHER; a stored value, for example TYPE_WORK, is returned
     * unchanged.
     */
    @Override
    public int type() {
        final Integer type = values.getAsInteger(ContactsContract.CommonDataKinds.Im.TYPE);

        return type == null ? ContactsContract.CommonDataKinds.Im.TYPE_OTHER : type;
    }

    @Override
    public Id<Im> id() {
        return Im.TYPE.idOf(this);
    }
}
