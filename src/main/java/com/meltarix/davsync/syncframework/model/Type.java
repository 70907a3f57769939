package com.meltarix.davsync.syncframework.model;

/**
 * The type of elements of a sync tree. It knows how to identify an element and how to compare the values of two
 * elements with the same id.
 *
 * @param <T>
 *         The type of the elements.
 */
public interface Type<T>
{
    /**
     * Returns the {@link Id} of the given element.
     */
    Id<T> idOf(T element);

    /**
     * Returns whether both elements hold the same values, i.e. no update is needed to make one equal the other.
     */
    boolean valuesEqual(T element1, T element2);
}
