package com.meltarix.davsync.syncframework.android.provideroperations;

/**
 * Operations that must be applied in the same transaction.
 */
public interface OperationsBatch extends Iterable<Operation>
{
    /**
     * The size of all operations in bytes.
     */
    int size();
}
