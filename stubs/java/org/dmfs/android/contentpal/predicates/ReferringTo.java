/*
 * Stands in for ContentPal (org.dmfs.android.contentpal), which no registry serves: only the members this app calls,
 * doing the real ContentProvider work.
 */
package org.dmfs.android.contentpal.predicates;

import org.dmfs.android.contentpal.Predicate;
import org.dmfs.android.contentpal.RowSnapshot;

import java.util.Collections;

/**
 * Rows whose column holds the id of the given row. Matches nothing while that row has not been inserted.
 */
public final class ReferringTo<T> implements Predicate<T>
{
    private final String column;
    private final RowSnapshot<?> row;


    public ReferringTo(String column, RowSnapshot<?> row)
    {
        this.column = column;
        this.row = row;
    }


    @Override
    public CharSequence selection()
    {
        return row.reference().rowId() == null ? "0" : column + " = ?";
    }


    @Override
    public Iterable<String> arguments()
    {
        Long id = row.reference().rowId();
        return id == null ? Collections.<String>emptyList() : Collections.singletonList(id.toString());
    }
}
