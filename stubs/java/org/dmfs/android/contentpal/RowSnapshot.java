/*
 * Stands in for ContentPal (org.dmfs.android.contentpal), which no registry serves: only the members this app calls,
 * doing the real ContentProvider work.
 */
package org.dmfs.android.contentpal;

/**
 * A row of a table, with its values as read.
 */
public interface RowSnapshot<T>
{
    RowReference<T> reference();

    RowDataSnapshot<T> values();
}
