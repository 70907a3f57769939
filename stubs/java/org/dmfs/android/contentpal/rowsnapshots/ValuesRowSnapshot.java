/*
 * Stands in for ContentPal (org.dmfs.android.contentpal), which no registry serves: only the members this app calls,
 * doing the real ContentProvider work.
 */
package org.dmfs.android.contentpal.rowsnapshots;

import org.dmfs.android.contentpal.RowDataSnapshot;
import org.dmfs.android.contentpal.RowReference;
import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.jems.optional.elementary.Absent;
import org.dmfs.jems.optional.elementary.Present;

import java.util.Map;

/**
 * A {@link RowSnapshot} of a row read from a cursor.
 */
public final class ValuesRowSnapshot<T> implements RowSnapshot<T>
{
    private final RowReference<T> reference;
    private final Map<String, String> values;


    public ValuesRowSnapshot(RowReference<T> reference, Map<String, String> values)
    {
        this.reference = reference;
        this.values = values;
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
                String value = values.get(key);
                return value == null ? Absent.absent() : new Present<>(converter.value(value));
            }
        };
    }
}
