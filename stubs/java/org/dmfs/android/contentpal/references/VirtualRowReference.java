/*
 * Stands in for ContentPal (org.dmfs.android.contentpal), which no registry serves: only the members this app calls,
 * doing the real ContentProvider work.
 */
package org.dmfs.android.contentpal.references;

import android.content.ContentProviderOperation;
import android.content.ContentUris;

import org.dmfs.android.contentpal.RowReference;
import org.dmfs.android.contentpal.Table;
import org.dmfs.android.contentpal.TransactionContext;

/**
 * A reference to a row that doesn't exist yet. The first put inserts it; once the batch is applied the reference
 * knows the new row id.
 */
public final class VirtualRowReference<T> implements RowReference<T>
{
    private final Table<T> table;
    private Long id;


    public VirtualRowReference(Table<T> table)
    {
        this.table = table;
    }


    @Override
    public ContentProviderOperation.Builder putOperationBuilder(TransactionContext transactionContext)
    {
        if (id != null)
        {
            return ContentProviderOperation.newUpdate(ContentUris.withAppendedId(table.uri(), id));
        }
        Integer index = transactionContext.insertIndex(this);
        if (index != null)
        {
            return ContentProviderOperation.newUpdate(table.uri())
                    .withSelection("_id = ?", new String[] { "" })
                    .withSelectionBackReference(0, index);
        }
        transactionContext.inserting(this, result -> id = ContentUris.parseId(result.uri));
        return table.withScopeValues(transactionContext, ContentProviderOperation.newInsert(table.uri()));
    }


    @Override
    public ContentProviderOperation.Builder deleteOperationBuilder(TransactionContext transactionContext)
    {
        if (id != null)
        {
            return ContentProviderOperation.newDelete(ContentUris.withAppendedId(table.uri(), id));
        }
        Integer index = transactionContext.insertIndex(this);
        if (index != null)
        {
            return ContentProviderOperation.newDelete(table.uri())
                    .withSelection("_id = ?", new String[] { "" })
                    .withSelectionBackReference(0, index);
        }
        throw new IllegalStateException("Can't delete a row that has not been inserted");
    }


    @Override
    public ContentProviderOperation.Builder builderWithReferenceData(TransactionContext transactionContext, ContentProviderOperation.Builder builder, String column)
    {
        if (id != null)
        {
            return builder.withValue(column, id);
        }
        Integer index = transactionContext.insertIndex(this);
        if (index == null)
        {
            throw new IllegalStateException("Referenced row has not been inserted yet");
        }
        return builder.withValueBackReference(column, index);
    }


    @Override
    public Long rowId()
    {
        return id;
    }
}
