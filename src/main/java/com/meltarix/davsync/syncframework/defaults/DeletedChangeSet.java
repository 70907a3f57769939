/*
 * Change set for the tree with the given id whose transformation holds one operation: delete the
 * whole tree in the editor and commit it with no remark and the stored callback. Each call of
 * treeTransformation wraps the same operation instance in a new transformation.
 */
package com.meltarix.davsync.syncframework.defaults;

import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.meltarix.davsync.syncframework.exceptions.EditorException;
import com.meltarix.davsync.syncframework.exceptions.OutOfSyncException;
import com.meltarix.davsync.syncframework.exceptions.PatchException;
import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeEditor;
import com.meltarix.davsync.syncframework.model.TreeOperation;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

/**
 * A {@link ChangeSet} that deletes a whole child tree.
 *
 * @param <T> The type of the tree.
 */
public final class DeletedChangeSet<T> implements ChangeSet<T>
{
	/**
	 * The anonymous operation reads onCommitCallback from the enclosing instance when apply runs,
	 * so it sees the constructor's value even though this field is initialized before that field
	 * is assigned.
	 */
	private final TreeOperation<T> deleteTreeOperation = new TreeOperation<T>()
	{
		@Override
		public void apply(TreeEditor<T> treeEditor) throws OutOfSyncException, PatchException, EditorException,
			RemoteException, OperationApplicationException
		{
			// Deletion must come before commit so that the committed state includes it.
			treeEditor.delete();
			treeEditor.commit(null, onCommitCallback);
		}
	};

	private final Id<T> id;
	private final OnCommitCallback<T> onCommitCallback;


	public DeletedChangeSet(Id<T> id, OnCommitCallback<T> onCommitCallback)
	{
		this.id = id;
		this.onCommitCallback = onCommitCallback;
	}


	@Override
	public Id<T> id()
	{
		return id;
	}


	@Override
	public TreeTransformation<T> treeTransformation()
	{
		return new SingletonTreeTransformation<>(deleteTreeOperation);
	}
}
