package com.meltarix.davsync.syncframework.model;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A node of a sync tree. It contains entities and sub-directories, each identified by an {@link Id}. Iterating a
 * directory returns the ids of its children.
 *
 * @param <T>
 *         The type of this directory.
 */
public interface Directory<T> extends Iterable<Id<?>>
{
    /**
     * The {@link Id} of this directory.
     */
    Id<T> id();

    /**
     * The version of this directory (e.g. an ETag or a sync token).
     */
    String version();

    <V> boolean contains(Id<V> id);

    <V> Entity<V> entity(Id<V> id) throws NoSuchElementException;

    <V> Iterator<? extends Entity<V>> entities(Type<V> type);

    <V> Directory<V> directory(Id<V> id) throws NoSuchElementException;

    <V> Iterator<? extends Directory<V>> directories(Type<V> type);

    /**
     * Returns the {@link Transaction}s that apply the given {@link TreeTransformation} to this directory.
     */
    Iterator<Transaction<T>> transactions(TreeTransformation<T> treeTransformation);
}
