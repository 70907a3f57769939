/*
 * Stands in for ContentPal (org.dmfs.android.contentpal), which no registry serves: only the members this app calls,
 * doing the real ContentProvider work.
 */
package org.dmfs.android.contentpal;

import org.dmfs.jems.function.Function;
import org.dmfs.jems.optional.Optional;

/**
 * The values of a row as read at one point in time.
 */
public interface RowDataSnapshot<T>
{
    /**
     * The value of the given column converted by the given function, absent if the column is null or wasn't read.
     */
    <V> Optional<V> data(String key, Function<String, V> converter);
}
