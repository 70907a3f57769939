/*
 * Stands in for ContentPal (org.dmfs.android.contentpal), which no registry serves: only the members this app calls,
 * doing the real ContentProvider work.
 */
package org.dmfs.android.contentpal.rowdata;

import android.content.ContentProviderOperation;

import org.dmfs.android.contentpal.Projection;
import org.dmfs.android.contentpal.RowData;
import org.dmfs.android.contentpal.RowDataSnapshot;
import org.dmfs.android.contentpal.TransactionContext;

/**
 * Copies the projected columns of a row snapshot (null where the snapshot has no value).
 */
public final class SnapshotRowData<T> implements RowData<T>
{
    private final Projection<? super T> projection;
    private final RowDataSnapshot<? extends T> snapshot;


    public SnapshotRowData(Projection<? super T> projection, RowDataSnapshot<? extends T> snapshot)
    {
        this.projection = projection;
        this.snapshot = snapshot;
    }


    @Override
    public ContentProviderOperation.Builder updatedBuilder(TransactionContext transactionContext, ContentProviderOperation.Builder builder)
    {
        for (String column : projection.toArray())
        {
            org.dmfs.jems.optional.Optional<String> value = snapshot.data(column, v -> v);
            builder = builder.withValue(column, value.isPresent() ? value.value() : null);
        }
        return builder;
    }
}
