/*
 * Deletes the row at a fixed URI. It reports its size as the byte length of the operation written
 * to a Parcel, which the queue uses to split transactions.
 */
package com.meltarix.davsync.syncframework.android.provideroperations.defaults;

import android.content.ContentProviderOperation;
import android.net.Uri;
import android.os.Parcel;

import com.meltarix.davsync.syncframework.android.provideroperations.Operation;
import com.meltarix.davsync.syncframework.android.provideroperations.RowReference;

/**
 * An {@link Operation} that deletes the row of a URI.
 */
public final class DeleteUriOperation implements Operation
{
    private final Uri uri;


    public DeleteUriOperation(Uri uri)
    {
        this.uri = uri;
    }


    @Override
    public ContentProviderOperation contentProviderOperation(RowReference reference)
    {
        // The reference is ignored, since a delete neither needs its own result nor refers to
        // other rows.
        return ContentProviderOperation.newDelete(uri).withYieldAllowed(true).build();
    }


    @Override
    public boolean isNoOp()
    {
        return false;
    }


    @Override
    public int size()
    {
        Parcel parcel = Parcel.obtain();
        // Passing null is fine here because contentProviderOperation doesn't use the reference.
        contentProviderOperation(null).writeToParcel(parcel, 0);
        int size = parcel.dataSize();
        parcel.recycle();
        return size;
    }
}
