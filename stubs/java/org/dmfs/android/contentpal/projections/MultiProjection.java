/*
 * Stands in for ContentPal (org.dmfs.android.contentpal), which no registry serves: only the members this app calls,
 * doing the real ContentProvider work.
 */
package org.dmfs.android.contentpal.projections;

import org.dmfs.android.contentpal.Projection;

public final class MultiProjection<T> implements Projection<T>
{
    private final String[] columns;


    public MultiProjection(String... columns)
    {
        this.columns = columns;
    }


    @Override
    public String[] toArray()
    {
        return columns.clone();
    }
}
