/*
 * Presents a fixed array of operations as one batch, iterated in the given order, whose size is
 * the sum of the operations' own sizes.
 */
package com.meltarix.davsync.syncframework.android.provideroperations.defaults;

import com.meltarix.davsync.syncframework.android.provideroperations.Operation;
import com.meltarix.davsync.syncframework.android.provideroperations.OperationsBatch;

import java.util.Iterator;

import org.dmfs.iterators.elementary.Seq;

/**
 * An {@link OperationsBatch} presenting a variable number of {@link Operation}s.
 */
public final class SimpleOperationsBatch implements OperationsBatch {

    private final Operation[] operations;

    public SimpleOperationsBatch(Operation... operations) {
        // Cloning keeps later writes to the caller's array from changing the batch.
        this.operations = operations.clone();
    }

    @Override
    public int size() {
        // Operations of sizes 120 and 80 give 200; no operations give 0.
        int sum = 0;
        for (Operation operation : operations) {
            sum += operation.size();
        }
        return sum;
    }

    @Override
    public Iterator<Operation> iterator() {
        return new Seq<>(this.operations);
    }
}
