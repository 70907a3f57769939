/*
 * Models a row that is not yet in a provider table and builds insert operations for it. Its
 * reference starts as a weak reference to itself. Building the insert's content provider operation
 * replaces it with the reference passed in, so reference, referringRow and delete called
 * afterwards use that one. Related rows and references obtained earlier keep the reference current
 * at their call.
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
import com.meltarix.davsync.syncframework.android.provideroperations.references.WeakRowReference;

public final class NewRow implements Row {

    /**
     * Not final because the insert operation swaps it.
     */
    private RowReference selfRowReference;

    private final Uri table;

    public NewRow(Uri table) {
        this.selfRowReference = new WeakRowReference(this);
        this.table = table;

    }

    @Override
    public RowReference reference() {
        return selfRowReference;
    }


    @Override
    public Row referringRow(Uri relatedRowUri, String relatedIdField) {
        return new NewRelatedRow(relatedRowUri, selfRowReference, relatedIdField);
    }

    @Override
    public Operation withValues(final ContentValues values) {
        return new Operation() {
            @Override
            public ContentProviderOperation contentProviderOperation(RowReference reference) {
                // Store the caller's reference so later lookups of this row resolve through it.
                NewRow.this.selfRowReference = reference;
                ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(table);
                builder.withValues(values);
                // Allowing a yield lets the provider yield its transaction at this point of a
                // batch.
                return builder.withYieldAllowed(true).build();
            }

            @Override
            public boolean isNoOp() {
                // An insert with no values counts as a no-op.
                return values.size() == 0;
            }

            @Override
            public int size() {
                // the size is the number of bytes of the parcelled insert operation
                Parcel parcel = Parcel.obtain();
                // This builds a separate insert equal to the real one, only to measure it, and
                // leaves selfRowReference untouched.
                ContentProviderOperation.newInsert(NewRow.this.table).withValues(values).withYieldAllowed(true).build().writeToParcel(parcel, 0);
                int size = parcel.dataSize();
                // The size is read before the parcel goes back to the pool.
                parcel.recycle();
                return size;
            }
        };
    }

    @Override
    public Operation delete() {
        // Uses the uri of whichever reference is current when delete is called.
        return new DeleteUriOperation(selfRowReference.uri());
    }

    @Override
    public ContentValues values() {
        throw new UnsupportedOperationException("A new row doesn't have any values yet.");
    }

    @Override
    public String toString() {
        return String.format("NewRow with Reference %s", selfRowReference);
    }

    @Override
    public boolean hasValues() {
        return false;
    }
}
