/*
 * Stands in for ContentPal (org.dmfs.android.contentpal), which no registry serves: only the members this app calls,
 * doing the real ContentProvider work.
 */
package org.dmfs.android.contentpal.predicates;

import java.util.Collections;

public final class NotNull<T> implements org.dmfs.android.contentpal.Predicate<T>
{
    private final String column;


    public NotNull(String column)
    {
        this.column = column;
    }


    @Override
    public CharSequence selection()
    {
        return column + " IS NOT NULL";
    }


    @Override
    public Iterable<String> arguments()
    {
        return Collections.emptyList();
    }
}
