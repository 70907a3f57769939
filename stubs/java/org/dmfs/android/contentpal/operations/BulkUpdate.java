/*
 * Stands in for ContentPal (org.dmfs.android.contentpal), which no registry serves: only the members this app calls,
 * doing the real ContentProvider work.
 */
package org.dmfs.android.contentpal.operations;

import android.content.ContentProviderOperation;

import org.dmfs.android.contentpal.Operation;
import org.dmfs.android.contentpal.Predicate;
import org.dmfs.android.contentpal.RowData;
import org.dmfs.android.contentpal.Table;
import org.dmfs.android.contentpal.TransactionContext;
import org.dmfs.android.contentpal.predicates.AllOf;

import java.util.ArrayList;
import java.util.List;

/**
 * Updates all rows of the table that match the predicate.
 */
public final class BulkUpdate<T> implements Operation<T>
{
    private final Table<T> table;
    private final RowData<T> data;
    private final Predicate<? super T> predicate;


    public BulkUpdate(Table<T> table, RowData<T> data, Predicate<? super T> predicate)
    {
        this.table = table;
        this.data = data;
        this.predicate = predicate;
    }


    @Override
    public ContentProviderOperation.Builder contentOperationBuilder(TransactionContext transactionContext)
    {
        Predicate<T> selection = new AllOf<T>(table.scope(), predicate);
        List<String> arguments = new ArrayList<>();
        for (String argument : selection.arguments())
        {
            arguments.add(argument);
        }
        return data.updatedBuilder(transactionContext,
                ContentProviderOperation.newUpdate(table.uri()).withSelection(selection.selection().toString(), arguments.toArray(new String[0])));
    }
}
