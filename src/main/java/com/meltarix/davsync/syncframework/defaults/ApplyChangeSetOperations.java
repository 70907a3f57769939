package com.meltarix.davsync.syncframework.defaults;

import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeEditor;
import com.meltarix.davsync.syncframework.model.TreeOperation;

import org.dmfs.iterators.SingletonIterator;
import org.dmfs.iterators.decorators.DelegatingIterator;

/**
 * An iterator of {@link TreeOperation}s for a {@link TreeEditor} to commit changes to a sub tree.
 * <p>
 * The operation opens a sub tree editor for the id of the {@link ChangeSet}, applies all operations of the
 * {@link ChangeSet} to it and commits it.
 */
public final class ApplyChangeSetOperations<Parent, Child> extends DelegatingIterator<TreeOperation<Parent>> {

	/**
	 * Create a {@link TreeOperation} that commits a {@link ChangeSet}.
	 *
	 * @param changeSet The {@link ChangeSet} to commit.
	 * @param commitRemark A commit remark.
	 */
	public ApplyChangeSetOperations(ChangeSet<Child> changeSet, String commitRemark)
	{
		this(changeSet, commitRemark, null);
	}


	/**
	 * onCommitCallback may be null, as the two-argument constructor passes it; it is handed to
	 * commit unchanged.
	 */
	public ApplyChangeSetOperations(ChangeSet<Child> changeSet, String commitRemark,
		OnCommitCallback<Child> onCommitCallback)
	{
		// Yields exactly one operation, which opens the child editor, runs every child operation
		// and commits, in that order.
		super(new SingletonIterator<TreeOperation<Parent>>(parentEditor ->
		{
			// TreeEditor for a sub tree.
			TreeEditor<Child> childEditor = parentEditor.subtreeEditor(changeSet.id());

			// apply the child related operations to the child editor.
			for (TreeOperation<Child> operation : (Iterable<TreeOperation<Child>>) changeSet::treeTransformation)
			{
				// Operations run in the order the change set's transformation yields them; an
				// exception stops the loop and the commit is never reached.
				operation.apply(childEditor);
			}

			// commit the child editor.
			childEditor.commit(commitRemark, onCommitCallback);
		}));
	}
}
