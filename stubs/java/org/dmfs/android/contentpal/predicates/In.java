/*
 * Stands in for ContentPal (org.dmfs.android.contentpal), which no registry serves: only the members this app calls,
 * doing the real ContentProvider work.
 */
package org.dmfs.android.contentpal.predicates;

import org.dmfs.android.contentpal.Predicate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Column value is one of the given values.
 */
public final class In<T> implements Predicate<T>
{
    private final String column;
    private final Iterable<?> values;


    public In(String column, Object... values)
    {
        this(column, Arrays.asList(values));
    }


    public In(String column, Iterable<?> values)
    {
        this.column = column;
        this.values = values;
    }


    @Override
    public CharSequence selection()
    {
        StringBuilder result = new StringBuilder(column).append(" IN (");
        boolean first = true;
        for (Object ignored : values)
        {
            result.append(first ? "?" : ", ?");
            first = false;
        }
        return result.append(")");
    }


    @Override
    public Iterable<String> arguments()
    {
        List<String> result = new ArrayList<>();
        for (Object value : values)
        {
            result.add(value.toString());
        }
        return result;
    }
}
