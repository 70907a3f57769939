/*
 * Wraps one operation as a batch whose size is that operation's size.
 */
package com.meltarix.davsync.syncframework.android.provideroperations.defaults;

import com.meltarix.davsync.syncframework.android.provideroperations.Operation;
import com.meltarix.davsync.syncframework.android.provideroperations.OperationsBatch;

import java.util.Collections;
import java.util.Iterator;

/**
 * An {@link OperationsBatch} of a single {@link Operation}.
 */
public final class SingletonOperationsBatch implements OperationsBatch
{
    private final Operation operation;


    public SingletonOperationsBatch(Operation operation)
    {
        this.operation = operation;
    }


    @Override
    public int size()
    {
        return operation.size();
    }


    @Override
    public Iterator<Operation> iterator()
    {
        // A new iterator is made on each call, so the batch can be iterated more than once.
        return Collections.singletonList(operation).iterator();
    }
}
