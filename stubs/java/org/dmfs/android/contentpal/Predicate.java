/*
 * Stands in for ContentPal (org.dmfs.android.contentpal), which no registry serves: only the members this app calls,
 * doing the real ContentProvider work.
 */
package org.dmfs.android.contentpal;

/**
 * A selection on the rows of a table with contract T.
 */
public interface Predicate<T>
{
    CharSequence selection();

    Iterable<String> arguments();
}
