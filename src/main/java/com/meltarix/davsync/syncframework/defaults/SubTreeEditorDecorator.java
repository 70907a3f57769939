/*
 * Wraps the editor of a sub-tree after applying a decoration function to it once, at construction.
 * Every call after that goes to the decorated editor. Callers can use it to add behaviour, such as
 * OnCommitDecor, to editors they get from subtreeEditor.
 */
package com.meltarix.davsync.syncframework.defaults;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.exceptions.OutOfSyncException;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeEditor;

import org.dmfs.jems.function.Function;

/**
 * A {@link TreeEditor} of a sub-tree of a {@code Parent} tree, decorated with the given function when it's created.
 */
public final class SubTreeEditorDecorator<T, Parent> implements TreeEditor<T>
{
    /**
     * This is the result of the decoration, not the raw sub-tree editor. Every method below
     * forwards to it.
     */
    private final TreeEditor<T> delegate;


    /**
     * The constructor takes the sub-tree editor with a wildcard type and casts it to TreeEditor of
     * T. Generics are erased, so the cast is not checked at runtime, and the caller must pass an
     * editor whose tree really has type T.
     */
    @SuppressWarnings("unchecked")
    public SubTreeEditorDecorator(Function<TreeEditor<T>, TreeEditor<T>> decoration, TreeEditor<?> subTreeEditor)
    {
        this.delegate = decoration.value((TreeEditor<T>) subTreeEditor);
    }


    @Override
    public void delete()
    {
        delegate.delete();
    }


    @Override
    public <V> void deleteEntity(Id<V> id)
    {
        delegate.deleteEntity(id);
    }


    @Override
    public void deleteEntity(HashId id)
    {
        delegate.deleteEntity(id);
    }


    @Override
    public <V> void putEntity(Entity<V> entity)
    {
        delegate.putEntity(entity);
    }


    @Override
    public <V> TreeEditor<V> subtreeEditor(Id<V> id) throws OutOfSyncException
    {
        // Editors of deeper sub-trees come from the decorated editor and are not wrapped again.
        return delegate.subtreeEditor(id);
    }


    @Override
    public void commit(String version, OnCommitCallback<T> onCommitCallback) throws EditorException, RemoteException, OperationApplicationException
    {
        // The commit goes to the decorated editor, so any decoration that acts on commit, such as
        // running a procedure first, takes effect here.
        delegate.commit(version, onCommitCallback);
    }
}
