/*
 * Stands in for ContentPal (org.dmfs.android.contentpal), which no registry serves: only the members this app calls,
 * doing the real ContentProvider work.
 */
package org.dmfs.android.contentpal;

/**
 * A set of rows.
 */
public interface RowSet<T> extends Iterable<RowSnapshot<T>>
{
}
