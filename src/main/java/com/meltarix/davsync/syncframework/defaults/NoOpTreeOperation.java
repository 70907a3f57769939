package com.meltarix.davsync.syncframework.defaults;

import com.meltarix.davsync.syncframework.model.TreeEditor;
import com.meltarix.davsync.syncframework.model.TreeOperation;

/**
 * A {@link TreeOperation} that does nothing.
 *
 * @param <T> The type of the tree.
 */
public final class NoOpTreeOperation<T> implements TreeOperation<T>
{

	// Both arguments are ignored, this allows using the constructor as a two-argument function.
	public <Arg1, Arg2> NoOpTreeOperation(Arg1 arg1, Arg2 arg2)
	{
	}


	/**
	 * Takes no arguments, for use where an operation that does nothing is needed.
	 */
	public NoOpTreeOperation()
	{
	}


	@Override
	public void apply(TreeEditor<T> treeEditor)
	{
		// do nothing
	}
}
