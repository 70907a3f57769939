package com.meltarix.davsync.syncframework.model;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.exceptions.OutOfSyncException;

/**
 * An editor of a (sub-)tree. Changes are collected and written when {@link #commit(String, OnCommitCallback)} is
 * called.
 *
 * @param <T>
 *         The type of the edited tree.
 */
public interface TreeEditor<T>
{
    /**
     * Deletes the entire tree.
     */
    void delete();

    /**
     * Deletes the entity with the given {@link Id}.
     */
    <V> void deleteEntity(Id<V> id);

    /**
     * Deletes the entity with the given {@link HashId}.
     */
    void deleteEntity(HashId id);

    /**
     * Adds or replaces the given entity.
     */
    <V> void putEntity(Entity<V> entity);

    /**
     * Returns a {@link TreeEditor} of the sub-tree with the given {@link Id}, the sub-tree is created if it doesn't
     * exist.
     */
    <V> TreeEditor<V> subtreeEditor(Id<V> id) throws OutOfSyncException;

    /**
     * Writes the changes.
     *
     * @param version
     *         The version the tree has after the commit (if known), or a remark.
     * @param onCommitCallback
     *         A callback to notify of the result, may be {@code null}.
     */
    void commit(String version, OnCommitCallback<T> onCommitCallback) throws EditorException, RemoteException, OperationApplicationException;
}
