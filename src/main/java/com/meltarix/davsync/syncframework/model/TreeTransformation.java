/*
 * Iterator of tree operations; the delegating class adapts an existing iterator, or a single
 * operation, by forwarding hasNext and next to it.
 */
package com.meltarix.davsync.syncframework.model;

import java.util.Iterator;

import javax.annotation.Nonnull;

import org.dmfs.iterators.SingletonIterator;

public interface TreeTransformation<T> extends Iterator<TreeOperation<T>>
{
    final class DelegatingTreeTransformation<T> implements TreeTransformation<T>
    {
        private final Iterator<TreeOperation<T>> delegate;


        public DelegatingTreeTransformation(TreeOperation<T> delegate)
        {
            // Wraps the operation in a one-element iterator, so hasNext turns false once that
            // single operation has been returned.
            this(new SingletonIterator<>(delegate));
        }


        public DelegatingTreeTransformation(Iterator<TreeOperation<T>> delegate)
        {
            this.delegate = delegate;
        }


        @Override
        public boolean hasNext()
        {
            return delegate.hasNext();
        }


        @Override
        @Nonnull
        public TreeOperation<T> next()
        {
            return delegate.next();
        }
    }
}
