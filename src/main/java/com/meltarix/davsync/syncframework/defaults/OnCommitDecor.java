/*
 * Decorates a TreeEditor so that a procedure sees the commit's version just before the delegate
 * commits. Every edit is forwarded unchanged, and the only added behaviour is in commit. Callers
 * can use this to record or check the version at the moment the changes are written.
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

/**
 * A {@link TreeEditor} that runs a procedure with the version before it commits its delegate.
 */
public final class OnCommitDecor<T> implements TreeEditor<T>
{
    /**
     * This procedure receives the version string passed to commit, which the TreeEditor contract
     * allows to be a remark rather than a real version. It may throw EditorException.
     */
    private final FragileProcedure<String, EditorException> onCommit;
    private final TreeEditor<T> delegate;


    public OnCommitDecor(FragileProcedure<String, EditorException> onCommit, TreeEditor<T> delegate)
    {
        this.onCommit = onCommit;
        this.delegate = delegate;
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
        // Only this editor's own commit runs the procedure. Sub-tree editors come straight from
        // the delegate and are not decorated.
        return delegate.subtreeEditor(id);
    }


    @Override
    public void commit(String version, OnCommitCallback<T> onCommitCallback) throws EditorException, RemoteException, OperationApplicationException
    {
        // The procedure runs first. If it throws EditorException, the delegate is never committed,
        // so the changes it collected are not written.
        onCommit.process(version);
        delegate.commit(version, onCommitCallback);
    }
}
