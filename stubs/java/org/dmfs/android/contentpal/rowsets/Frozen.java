/*
 * Stands in for ContentPal (org.dmfs.android.contentpal), which no registry serves: only the members this app calls,
 * doing the real ContentProvider work.
 */
package org.dmfs.android.contentpal.rowsets;

import org.dmfs.android.contentpal.RowSet;
import org.dmfs.android.contentpal.RowSnapshot;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A {@link RowSet} that reads its delegate once, on first iteration, and returns those rows on each iteration.
 */
public final class Frozen<T> implements RowSet<T>
{
    private final Iterable<RowSnapshot<T>> delegate;
    private List<RowSnapshot<T>> rows;


    public Frozen(Iterable<RowSnapshot<T>> delegate)
    {
        this.delegate = delegate;
    }


    @Override
    public Iterator<RowSnapshot<T>> iterator()
    {
        if (rows == null)
        {
            List<RowSnapshot<T>> result = new ArrayList<>();
            for (RowSnapshot<T> row : delegate)
            {
                result.add(row);
            }
            rows = result;
        }
        return rows.iterator();
    }
}
