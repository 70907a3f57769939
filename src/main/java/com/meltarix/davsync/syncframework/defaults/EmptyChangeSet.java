/*
 * Change set that carries only an id: its transformation is the shared NoOpTransformation, which
 * has no operations, so applying it changes nothing in the tree.
 */
package com.meltarix.davsync.syncframework.defaults;

import com.meltarix.davsync.syncframework.model.ChangeSet;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.TreeTransformation;

public final class EmptyChangeSet<T> implements ChangeSet<T>
{

	private final Id<T> id;


	public EmptyChangeSet(Id<T> id)
	{
		this.id = id;
	}


	@Override
	public Id<T> id()
	{
		return id;
	}


	@Override
	public TreeTransformation<T> treeTransformation()
	{
		return NoOpTransformation.instance();
	}
}
