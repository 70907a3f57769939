/*
 * Stands in for ContentPal (org.dmfs.android.contentpal), which no registry serves: only the members this app calls,
 * doing the real ContentProvider work.
 */
package org.dmfs.android.contentpal.predicates;

import org.dmfs.android.contentpal.Predicate;

/**
 * Column equals the given value.
 */
public final class EqArg<T> implements Predicate<T>
{
    private final String column;
    private final Object value;


    public EqArg(String column, Object value)
    {
        this.column = column;
        this.value = value;
    }


    @Override
    public CharSequence selection()
    {
        return column + " = ?";
    }


    @Override
    public Iterable<String> arguments()
    {
        return java.util.Collections.singletonList(value.toString());
    }
}
