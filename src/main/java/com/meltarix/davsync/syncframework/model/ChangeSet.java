package com.meltarix.davsync.syncframework.model;

/**
 * The changes of one directory, expressed as the {@link TreeTransformation} that applies them to another directory.
 *
 * @param <T>
 *         The type of the changed directory.
 */
public interface ChangeSet<T>
{
    /**
     * The {@link Id} of the changed directory.
     */
    Id<T> id();

    /**
     * A new {@link TreeTransformation} that applies the changes.
     */
    TreeTransformation<T> treeTransformation();
}
