/*
 * Stands in for ContentPal (org.dmfs.android.contentpal), which no registry serves: only the members this app calls,
 * doing the real ContentProvider work.
 */
package org.dmfs.android.contentpal.predicates;

import org.dmfs.android.contentpal.Predicate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A {@link Predicate} made of a selection string and its arguments.
 */
final class Simple<T> implements Predicate<T>
{
    private final CharSequence selection;
    private final List<String> arguments;


    Simple(CharSequence selection, String... arguments)
    {
        this.selection = selection;
        this.arguments = new ArrayList<>(Arrays.asList(arguments));
    }


    @Override
    public CharSequence selection()
    {
        return selection;
    }


    @Override
    public Iterable<String> arguments()
    {
        return arguments;
    }
}
