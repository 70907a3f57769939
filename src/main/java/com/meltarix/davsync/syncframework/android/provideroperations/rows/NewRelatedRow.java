/*
 * Represents a row that is yet to be inserted into a table and carries, in relatedIdField, the id
 * of another row. Its insert operation records the queue's reference to itself in selfReference.
 * reference() returns a view that reads selfReference on every call, so references handed out
 * before the insert is queued still see the pending index and, later, the URI. The related row's
 * id is written directly when that row has a URI, or as a back reference when its insert is
 * pending in the same transaction.
 */
package com.meltarix.davsync.syncframework.android.provideroperations.rows;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Parcel;

import com.meltarix.davsync.syncframework.android.provideroperations.Operation;
import com.meltarix.davsync.syncframework.android.provideroperations.Row;
import com.meltarix.davsync.syncframework.android.provideroperations.RowReference;
import com.meltarix.davsync.syncframework.android.provideroperations.defaults.DeleteUriOperation;

/**
 * A new row that refers to another row through a field that holds the other row's id.
 */
public final class NewRelatedRow implements Row
{
    private final Uri table;
    private final RowReference relatedRow;
    private final String relatedIdField;
    /**
     * Until an insert is built with a reference, the row has no URI and a pending index of -1.
     */
    private RowReference selfReference = () -> null;


    public NewRelatedRow(Uri table, RowReference relatedRow, String relatedIdField)
    {
        this.table = table;
        this.relatedRow = relatedRow;
        this.relatedIdField = relatedIdField;
    }


    @Override
    public RowReference reference()
    {
        // A live view, not a snapshot: its answers change when selfReference is replaced and when
        // the queue resolves its reference after commit.
        return new RowReference()
        {
            @Override
            public Uri uri()
            {
                return selfReference.uri();
            }


            @Override
            public int pendingIndex()
            {
                return selfReference.pendingIndex();
            }
        };
    }


    @Override
    public Operation withValues(ContentValues data)
    {
        return new Operation()
        {
            @Override
            public ContentProviderOperation contentProviderOperation(RowReference reference)
            {
                // A null reference keeps the reference that was recorded earlier.
                if (reference != null)
                {
                    selfReference = reference;
                }
                ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(table).withValues(data);
                // a related row that is inserted in the same transaction is referred to by its operation's index
                if (relatedRow.uri() == null && relatedRow.pendingIndex() >= 0)
                {
                    builder.withValueBackReference(relatedIdField, relatedRow.pendingIndex());
                }
                else
                {
                    builder.withValue(relatedIdField, ContentUris.parseId(relatedRow.uri()));
                }
                return builder.withYieldAllowed(true).build();
            }


            @Override
            public boolean isNoOp()
            {
                return data.size() == 0;
            }


            @Override
            public int size()
            {
                Parcel parcel = Parcel.obtain();
                // Builds the insert without the related id and without calling
                // contentProviderOperation, so measuring never changes selfReference and leaves
                // the related id out of the count.
                ContentProviderOperation.newInsert(table).withValues(data).build().writeToParcel(parcel, 0);
                int size = parcel.dataSize();
                parcel.recycle();
                return size;
            }
        };
    }


    @Override
    public Operation delete()
    {
        // The URI is read when delete() is called, so the insert must have been committed by then.
        return new DeleteUriOperation(selfReference.uri());
    }


    @Override
    public ContentValues values()
    {
        // A row yet to be inserted has only the data of its insert; hasValues() returns false so
        // callers can check first.
        throw new UnsupportedOperationException("A new row doesn't have any values yet.");
    }


    @Override
    public Row referringRow(Uri relatedRowUri, String relatedIdField)
    {
        // Rows chained to this one refer to it through its live reference, so a chain inserted in
        // one transaction is linked by back references.
        return new NewRelatedRow(relatedRowUri, reference(), relatedIdField);
    }


    @Override
    public boolean hasValues()
    {
        return false;
    }
}
