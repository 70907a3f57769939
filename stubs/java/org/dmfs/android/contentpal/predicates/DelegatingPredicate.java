/*
 * Stands in for ContentPal (org.dmfs.android.contentpal), which no registry serves: only the members this app calls,
 * doing the real ContentProvider work.
 */
package org.dmfs.android.contentpal.predicates;

import org.dmfs.android.contentpal.Predicate;

public abstract class DelegatingPredicate<T> implements Predicate<T>
{
    private final Predicate<T> delegate;


    public DelegatingPredicate(Predicate<T> delegate)
    {
        this.delegate = delegate;
    }


    @Override
    public final CharSequence selection()
    {
        return delegate.selection();
    }


    @Override
    public final Iterable<String> arguments()
    {
        return delegate.arguments();
    }
}
