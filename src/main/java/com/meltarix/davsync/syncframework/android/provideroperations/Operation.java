package com.meltarix.davsync.syncframework.android.provideroperations;

import android.content.ContentProviderOperation;

/**
 * An operation on a row of a content provider.
 */
public interface Operation
{
    /**
     * The {@link ContentProviderOperation} of this operation.
     *
     * @param reference
     *         The reference to the row this operation writes, once the operation has been applied.
     */
    ContentProviderOperation contentProviderOperation(RowReference reference);

    /**
     * Whether this operation does nothing (it won't be applied).
     */
    boolean isNoOp();

    /**
     * The size of the operation in bytes, as it is sent to the provider.
     */
    int size();
}
