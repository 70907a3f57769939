/*
 * Yields one tree operation exactly once: the first next() returns it and sets a flag, after which
 * hasNext() is false.
 */
package com.meltarix.davsync.syncframework.defaults;

import com.meltarix.davsync.syncframework.model.TreeOperation;

import java.util.NoSuchElementException;

import javax.annotation.Nonnull;

public final class SingletonTreeTransformation<T> extends AbstractTreeTransformation<T>
{
    /**
     * Set by the first next() and never reset, so an instance cannot be iterated a second time.
     */
    private boolean iterated;
    private final TreeOperation<T> treeOperation;

    public SingletonTreeTransformation(@Nonnull TreeOperation<T> treeOperation)
    {
        this.treeOperation = treeOperation;
    }


    @Override
    public boolean hasNext()
    {
        return !iterated;
    }


    @Override
    @Nonnull
    public TreeOperation<T> next()
    {
        // A second call fails as the Iterator contract requires, instead of returning the
        // operation again.
        if (iterated)
        {
            throw new NoSuchElementException("Sole TreeOperation already iterated.");
        }
        iterated = true;
        return treeOperation;
    }
}
