/*
 * Stands in for ContentPal (org.dmfs.android.contentpal), which no registry serves: only the members this app calls,
 * doing the real ContentProvider work.
 */
package org.dmfs.android.contentpal;

/**
 * The columns to read of a table with contract T.
 */
public interface Projection<T>
{
    String[] toArray();
}
