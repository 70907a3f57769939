/*
 * Stands in for ContentPal (org.dmfs.android.contentpal), which no registry serves: only the members this app calls,
 * doing the real ContentProvider work.
 */
package org.dmfs.android.contentpal.projections;

import org.dmfs.android.contentpal.Projection;

public abstract class DelegatingProjection<T> implements Projection<T>
{
    private final Projection<T> delegate;


    public DelegatingProjection(Projection<T> delegate)
    {
        this.delegate = delegate;
    }


    @Override
    public final String[] toArray()
    {
        return delegate.toArray();
    }
}
