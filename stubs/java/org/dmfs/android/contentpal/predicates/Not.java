/*
 * Stands in for ContentPal (org.dmfs.android.contentpal), which no registry serves: only the members this app calls,
 * doing the real ContentProvider work.
 */
package org.dmfs.android.contentpal.predicates;

import org.dmfs.android.contentpal.Predicate;

public final class Not<T> implements Predicate<T>
{
    private final Predicate<T> delegate;


    public Not(Predicate<T> delegate)
    {
        this.delegate = delegate;
    }


    @Override
    public CharSequence selection()
    {
        return "NOT (" + delegate.selection() + ")";
    }


    @Override
    public Iterable<String> arguments()
    {
        return delegate.arguments();
    }
}
