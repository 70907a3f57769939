/*
 * Stands in for ContentPal (org.dmfs.android.contentpal), which no registry serves: only the members this app calls,
 * doing the real ContentProvider work.
 */
package org.dmfs.android.contentpal.predicates;

import android.provider.BaseColumns;

public final class IdIn<T> extends DelegatingPredicate<T>
{
    public IdIn(Long... ids)
    {
        super(new In<>(BaseColumns._ID, (Object[]) ids));
    }


    public IdIn(Iterable<Long> ids)
    {
        super(new In<>(BaseColumns._ID, ids));
    }
}
