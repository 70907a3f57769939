/*
 * A read-only view of a nickname row.
 */
package com.meltarix.davsync.syncframework.android.contacts.data.entities;

import android.content.ContentValues;
import android.provider.ContactsContract;

import com.meltarix.davsync.syncframework.contracts.contacts.Nickname;
import com.meltarix.davsync.syncframework.model.Id;

public final class AndroidNickname extends AbstractAndroidEntity<Nickname> implements Nickname {

    public AndroidNickname(ContentValues values) {
        super(values, ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE);
    }

    /**
     * The nickname text is stored in the NAME column of the Nickname kind.
     */
    @Override
    public String nickname() {
        return values.getAsString(ContactsContract.CommonDataKinds.Nickname.NAME);
    }

    @Override
    public Id<Nickname> id() {
        return Nickname.TYPE.idOf(this);
    }
}
