package com.meltarix.davsync.syncframework.android.provideroperations;

import android.content.ContentValues;
import android.net.Uri;

/**
 * A row inside a Content Provider. This is a helper to create new relations between content.
 */
public interface Row {

    /**
     * Provide a {@link RowReference} that references this row.
     *
     * @return A reference that refers to this row.
     */
    RowReference reference();

    /**
     * Create an {@link Operation} that will Insert new or Update this row with the given {@link ContentValues}.
     *
     * @param data
     *            The data to write or update this row with.
     * @return The operation performing the desired action.
     */
    Operation withValues(ContentValues data);

    /**
     * An Operation to delete the row.
     *
     * @return The operation performing the desired action.
     */
    Operation delete();

    /**
     * Return the values of this row that have been inserted or updated.
     */
    ContentValues values();

    /**
     * Creates a {@link Row} that relates to this row through the *relatedIdField*.
     */
    Row referringRow(Uri relatedRowUri, String relatedIdField);

    /**
     * Tells whether values() can be called; NewRow always answers false and throws from values().
     */
    boolean hasValues();
}
