/*
 * Fills an Im data row from an Im: the address in DATA, then the protocol and the type, each
 * stored as returned.
 */
package com.meltarix.davsync.syncframework.android.contacts.data.entityoperations;

import android.content.ContentValues;
import android.provider.ContactsContract.CommonDataKinds;

import com.meltarix.davsync.syncframework.android.provideroperations.Row;
import com.meltarix.davsync.syncframework.contracts.contacts.Im;

/**
 * Writes a {@link Im} into a Im data row.
 */
public final class ImUpdateOperation extends AbstractDataRowOperation
{
    private final Im im;


    public ImUpdateOperation(Row row, Im im)
    {
        super(row, CommonDataKinds.Im.CONTENT_ITEM_TYPE);
        this.im = im;
    }


    @Override
    void fill(ContentValues values)
    {
        // DATA is the generic column that holds the Im address.
        values.put(CommonDataKinds.Im.DATA, im.address());
        values.put(CommonDataKinds.Im.PROTOCOL, im.protocol());
        values.put(CommonDataKinds.Im.TYPE, im.type());
    }
}
