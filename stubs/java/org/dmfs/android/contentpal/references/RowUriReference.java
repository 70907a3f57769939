/*
 * Stands in for ContentPal (org.dmfs.android.contentpal), which no registry serves: only the members this app calls,
 * doing the real ContentProvider work.
 */
package org.dmfs.android.contentpal.references;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.net.Uri;

import org.dmfs.android.contentpal.RowReference;
import org.dmfs.android.contentpal.Table;
import org.dmfs.android.contentpal.TransactionContext;

/**
 * A reference to an existing row of a table.
 */
public final class RowUriReference<T> implements RowReference<T>
{
    private final Table<T> table;
    private final long id;


    public RowUriReference(Table<T> table, long id)
    {
        this.table = table;
        this.id = id;
    }


    private Uri rowUri()
    {
        return ContentUris.withAppendedId(table.uri(), id);
    }


    @Override
    public ContentProviderOperation.Builder putOperationBuilder(TransactionContext transactionContext)
    {
        return ContentProviderOperation.newUpdate(rowUri());
    }


    @Override
    public ContentProviderOperation.Builder deleteOperationBuilder(TransactionContext transactionContext)
    {
        return ContentProviderOperation.newDelete(rowUri());
    }


    @Override
    public ContentProviderOperation.Builder builderWithReferenceData(TransactionContext transactionContext, ContentProviderOperation.Builder builder, String column)
    {
        return builder.withValue(column, id);
    }


    @Override
    public Long rowId()
    {
        return id;
    }
}
