/*
 * Stands in for ContentPal (org.dmfs.android.contentpal), which no registry serves: only the members this app calls,
 * doing the real ContentProvider work.
 */
package org.dmfs.android.contentpal.predicates;

import org.dmfs.android.contentpal.Predicate;

import java.util.Arrays;

public final class AnyOf<T> extends BinaryPredicate<T>
{
    @SafeVarargs
    public AnyOf(Predicate<? super T>... predicates)
    {
        this(Arrays.asList(predicates));
    }


    public AnyOf(Iterable<? extends Predicate<? super T>> predicates)
    {
        // like ContentPal, an empty AnyOf selects everything
        super(" OR ", "1", predicates);
    }
}
