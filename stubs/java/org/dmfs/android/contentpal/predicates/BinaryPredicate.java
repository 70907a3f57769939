/*
 * Stands in for ContentPal (org.dmfs.android.contentpal), which no registry serves: only the members this app calls,
 * doing the real ContentProvider work.
 */
package org.dmfs.android.contentpal.predicates;

import org.dmfs.android.contentpal.Predicate;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins a number of {@link Predicate}s with an operator. No predicates give the neutral value.
 */
abstract class BinaryPredicate<T> implements Predicate<T>
{
    private final String operator;
    private final String neutral;
    private final Iterable<? extends Predicate<? super T>> predicates;


    BinaryPredicate(String operator, String neutral, Iterable<? extends Predicate<? super T>> predicates)
    {
        this.operator = operator;
        this.neutral = neutral;
        this.predicates = predicates;
    }


    @Override
    public final CharSequence selection()
    {
        StringBuilder result = new StringBuilder();
        for (Predicate<? super T> predicate : predicates)
        {
            result.append(result.length() == 0 ? "(" : operator).append("(").append(predicate.selection()).append(")");
        }
        return result.length() == 0 ? neutral : result.append(")");
    }


    @Override
    public final Iterable<String> arguments()
    {
        List<String> result = new ArrayList<>();
        for (Predicate<? super T> predicate : predicates)
        {
            for (String argument : predicate.arguments())
            {
                result.add(argument);
            }
        }
        return result;
    }
}
