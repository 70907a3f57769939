package com.meltarix.davsync.syncframework.android.provideroperations.defaults;

import com.meltarix.davsync.syncframework.android.provideroperations.Operation;
import com.meltarix.davsync.syncframework.android.provideroperations.OperationsBatch;

import java.util.Iterator;

import org.dmfs.iterators.decorators.Serialized;
import org.dmfs.iterators.elementary.Seq;
import org.dmfs.jems.iterator.decorators.Mapped;

/**
 * A {@link OperationsBatch} which combines several as one.
 */
public final class MultiOperationsBatch implements OperationsBatch {

    private final OperationsBatch[] operationsBatches;

    public MultiOperationsBatch(OperationsBatch... operationsBatches) {
        // The array is cloned so later changes to the caller's array don't alter this batch.
        this.operationsBatches = operationsBatches.clone();
    }

    /**
     * @return The sum of the sizes of the decorated operations batches.
     */
    @Override
    public int size() {
        int sum = 0;
        for (OperationsBatch batch : operationsBatches) {
            sum += batch.size();
        }
        return sum;
    }

    /**
     * @return A serialized iterator which iterates on the operations of the decorated batches.
     */
    @Override
    public Iterator<Operation> iterator() {
        // Runs through the batches in the given order, yielding all operations of one batch before
        // moving to the next.
        return new Serialized<>(
                new Mapped<>(Iterable::iterator, new Seq<>(operationsBatches)));
    }
}
