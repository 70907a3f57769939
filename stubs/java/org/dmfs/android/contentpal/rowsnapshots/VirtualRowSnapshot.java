/*
 * Stands in for ContentPal (org.dmfs.android.contentpal), which no registry serves: only the members this app calls,
 * doing the real ContentProvider work.
 */
package org.dmfs.android.contentpal.rowsnapshots;

import org.dmfs.android.contentpal.RowDataSnapshot;
import org.dmfs.android.contentpal.RowReference;
import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.android.contentpal.Table;
import org.dmfs.android.contentpal.references.VirtualRowReference;
import org.dmfs.jems.optional.elementary.Absent;

/**
 * A {@link RowSnapshot} of a row that is yet to be inserted into the given table. It has no values.
 */
public final class VirtualRowSnapshot<T> implements RowSnapshot<T>
{
    private final RowReference<T> reference;


    public VirtualRowSnapshot(Table<T> table)
    {
        this.reference = new VirtualRowReference<>(table);
    }


    @Override
    public RowReference<T> reference()
    {
        return reference;
    }


    @Override
    public RowDataSnapshot<T> values()
    {
        return new RowDataSnapshot<T>()
        {
            @Override
            public <V> org.dmfs.jems.optional.Optional<V> data(String key, org.dmfs.jems.function.Function<String, V> converter)
            {
                return Absent.absent();
            }
        };
    }
}
