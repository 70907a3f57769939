package com.meltarix.davsync.syncframework.model;

/**
 * The identity of an element of a sync tree. Two ids are equal if they are of the same {@link Type} and identify the
 * same element.
 *
 * @param <T>
 *         The type of the identified element.
 */
public interface Id<T>
{
    /**
     * The {@link Type} of the identified element.
     */
    Type<T> type();

    /**
     * A short, stable hash of this id, suitable to be stored in place of the id itself.
     */
    HashId hashId();
}
