/*
 * Represents a row read from the provider with a known URI. Updates and deletes target that URI,
 * and new rows that refer to it take its id directly. values() returns the values field as it was
 * passed in.
 */
package com.meltarix.davsync.syncframework.android.provideroperations.rows;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Parcel;

import com.meltarix.davsync.syncframework.android.provideroperations.Operation;
import com.meltarix.davsync.syncframework.android.provideroperations.Row;
import com.meltarix.davsync.syncframework.android.provideroperations.RowReference;
import com.meltarix.davsync.syncframework.android.provideroperations.defaults.DeleteUriOperation;

/**
 * A row that exists in the provider, with the values it was read with.
 */
public final class ExistingRow implements Row
{
    private final Uri rowUri;
    private final ContentValues values;


    public ExistingRow(Uri rowUri, ContentValues values)
    {
        this.rowUri = rowUri;
        this.values = values;
    }


    @Override
    public RowReference reference()
    {
        // This reference always has the URI and the default pendingIndex of -1, so inserts that
        // refer to it write the parsed id, never a back reference.
        return () -> rowUri;
    }


    @Override
    public Operation withValues(ContentValues data)
    {
        return new Operation()
        {
            @Override
            public ContentProviderOperation contentProviderOperation(RowReference reference)
            {
                // The passed reference is ignored: an update needs no back reference, and its
                // result URI is not tracked.
                return ContentProviderOperation.newUpdate(rowUri).withValues(data).withYieldAllowed(true).build();
            }


            @Override
            public boolean isNoOp()
            {
                // Empty data makes the update a no-op, which BasicOperationsQueue skips while
                // still counting its size.
                return data.size() == 0;
            }


            @Override
            public int size()
            {
                Parcel parcel = Parcel.obtain();
                // Null is fine here because contentProviderOperation ignores the reference.
                contentProviderOperation(null).writeToParcel(parcel, 0);
                int size = parcel.dataSize();
                parcel.recycle();
                return size;
            }
        };
    }


    @Override
    public Operation delete()
    {
        return new DeleteUriOperation(rowUri);
    }


    @Override
    public ContentValues values()
    {
        return values;
    }


    @Override
    public Row referringRow(Uri relatedRowUri, String relatedIdField)
    {
        // Creates a new row in relatedRowUri's table whose relatedIdField will hold this row's id.
        return new NewRelatedRow(relatedRowUri, reference(), relatedIdField);
    }


    @Override
    public boolean hasValues()
    {
        // Always true, since values() returns the values the row was read with.
        return true;
    }
}
