/*
 * Stands in for ContentPal (org.dmfs.android.contentpal), which no registry serves: only the members this app calls,
 * doing the real ContentProvider work.
 */
package org.dmfs.android.contentpal.predicates;

import org.dmfs.android.contentpal.Predicate;

import java.util.Arrays;

public final class AllOf<T> extends BinaryPredicate<T>
{
    @SafeVarargs
    public AllOf(Predicate<? super T>... predicates)
    {
        this(Arrays.asList(predicates));
    }


    public AllOf(Iterable<? extends Predicate<? super T>> predicates)
    {
        super(" AND ", "1", predicates);
    }
}
