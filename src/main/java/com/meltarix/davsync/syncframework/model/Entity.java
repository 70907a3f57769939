package com.meltarix.davsync.syncframework.model;

/**
 * A leaf of a sync tree, i.e. a value of a {@link Directory}.
 *
 * @param <T>
 *         The type of the entity.
 */
public interface Entity<T>
{
    /**
     * The {@link Id} of this entity.
     */
    Id<T> id();
}
