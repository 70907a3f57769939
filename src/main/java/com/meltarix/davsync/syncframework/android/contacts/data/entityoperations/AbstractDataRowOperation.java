/*
 * Builds the values of one contacts data row for an entity and turns them into the row's write
 * operation, to which every Operation method delegates. Subclasses only add their own columns in
 * fill. The mime type and the SyncedDataHash column are added here.
 */
package com.meltarix.davsync.syncframework.android.contacts.data.entityoperations;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.provider.ContactsContract;

import com.meltarix.davsync.syncframework.android.contacts.data.SyncedDataHash;
import com.meltarix.davsync.syncframework.android.provideroperations.Operation;
import com.meltarix.davsync.syncframework.android.provideroperations.Row;
import com.meltarix.davsync.syncframework.android.provideroperations.RowReference;

/**
 * Base of the operations that write an entity into a contacts data row: the row gets the mime type, the entity's
 * columns and the {@link SyncedDataHash} of these values, so a later change on the device can be told apart.
 */
abstract class AbstractDataRowOperation implements Operation
{
    private final Row row;
    private final String mimeType;
    /**
     * Built on the first call and then reused, so fill runs at most once for each instance.
     */
    private Operation delegate;


    AbstractDataRowOperation(Row row, String mimeType)
    {
        this.row = row;
        this.mimeType = mimeType;
    }


    /**
     * Puts the entity's columns into the given values.
     */
    abstract void fill(ContentValues values);


    private Operation delegate()
    {
        if (delegate == null)
        {
            ContentValues values = new ContentValues();
            // MIMETYPE is put before fill, so the hash covers it too.
            values.put(ContactsContract.Data.MIMETYPE, mimeType);
            fill(values);
            // withHash hashes the mime type and the filled columns. A later change on the device
            // to any of these gives a different hash from the stored one.
            delegate = row.withValues(new SyncedDataHash(values).withHash());
        }
        return delegate;
    }


    @Override
    public final ContentProviderOperation contentProviderOperation(RowReference reference)
    {
        return delegate().contentProviderOperation(reference);
    }


    @Override
    public final boolean isNoOp()
    {
        return delegate().isNoOp();
    }


    @Override
    public final int size()
    {
        return delegate().size();
    }
}
