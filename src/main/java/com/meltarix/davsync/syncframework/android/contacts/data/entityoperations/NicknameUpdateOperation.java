/*
 * Fills a Nickname data row with the nickname text in its NAME column. The base class adds the
 * mime type and the synced hash.
 */
package com.meltarix.davsync.syncframework.android.contacts.data.entityoperations;

import android.content.ContentValues;
import android.provider.ContactsContract.CommonDataKinds;

import com.meltarix.davsync.syncframework.android.provideroperations.Row;
import com.meltarix.davsync.syncframework.contracts.contacts.Nickname;

/**
 * Writes a {@link Nickname} into a Nickname data row.
 */
public final class NicknameUpdateOperation extends AbstractDataRowOperation
{
    private final Nickname nickname;


    public NicknameUpdateOperation(Row row, Nickname nickname)
    {
        super(row, CommonDataKinds.Nickname.CONTENT_ITEM_TYPE);
        this.nickname = nickname;
    }


    @Override
    void fill(ContentValues values)
    {
        values.put(CommonDataKinds.Nickname.NAME, nickname.nickname());
    }
}
