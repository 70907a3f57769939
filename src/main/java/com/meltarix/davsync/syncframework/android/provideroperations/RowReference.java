/*
 * Describes where a content-provider row is: its URI once it has been inserted, or else the index
 * of its pending insert in the transaction being built. The pending index defaults to -1, as for
 * rows that already exist.
 */
package com.meltarix.davsync.syncframework.android.provideroperations;

import android.net.Uri;

/**
 * A reference to a row of a content provider.
 */
public interface RowReference
{
    /**
     * The row's URI, {@code null} while the row hasn't been inserted.
     */
    Uri uri();

    /**
     * The index of the operation that inserts the row in the transaction being built, while the row hasn't been
     * inserted yet; -1 otherwise. Rows that refer to it use it as a back reference.
     */
    default int pendingIndex()
    {
        return -1;
    }
}
