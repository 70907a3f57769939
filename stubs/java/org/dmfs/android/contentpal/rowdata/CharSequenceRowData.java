/*
 * Stands in for ContentPal (org.dmfs.android.contentpal), which no registry serves: only the members this app calls,
 * doing the real ContentProvider work.
 */
package org.dmfs.android.contentpal.rowdata;

import android.content.ContentProviderOperation;

import org.dmfs.android.contentpal.RowData;
import org.dmfs.android.contentpal.TransactionContext;

/**
 * Sets a column to a text value ({@code null} clears it).
 */
public final class CharSequenceRowData<T> implements RowData<T>
{
    private final String key;
    private final CharSequence value;


    public CharSequenceRowData(String key, CharSequence value)
    {
        this.key = key;
        this.value = value;
    }


    @Override
    public ContentProviderOperation.Builder updatedBuilder(TransactionContext transactionContext, ContentProviderOperation.Builder builder)
    {
        return builder.withValue(key, value == null ? null : value.toString());
    }
}
