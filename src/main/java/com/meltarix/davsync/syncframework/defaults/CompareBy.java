/*
 * Compares a left and a right element by extracting a string key from each. Both sides are then
 * ordered on one key space.
 */
package com.meltarix.davsync.syncframework.defaults;

import org.dmfs.jems.function.BiFunction;
import org.dmfs.jems.function.Function;

/**
 * Compares two elements of different types by a string key of each, as needed by a diff of two sorted sequences.
 */
public final class CompareBy<Left, Right> implements BiFunction<Left, Right, Integer>
{
    private final Function<? super Left, String> leftKey;
    private final Function<? super Right, String> rightKey;


    public CompareBy(Function<? super Left, String> leftKey, Function<? super Right, String> rightKey)
    {
        this.leftKey = leftKey;
        this.rightKey = rightKey;
    }


    @Override
    public Integer value(Left left, Right right)
    {
        // String.compareTo is case-sensitive and works on UTF-16 units. For example, B sorts
        // before a, and a against b gives a negative number. Both keys must be non-null.
        return leftKey.value(left).compareTo(rightKey.value(right));
    }
}
