package com.meltarix.davsync.syncframework.android.provideroperations;

/**
 * A table of a content provider whose rows can be queried.
 */
public interface Table
{
    /**
     * The rows that match the given selection.
     *
     * @param selection
     *         The selection, {@code null} selects all rows.
     * @param selectionArgs
     *         The arguments of the selection, may be {@code null}.
     * @param sortOrder
     *         The sort order, may be {@code null}.
     */
    Iterable<Row> query(String selection, String[] selectionArgs, String sortOrder);
}
