/*
 * Iterator that yields exactly one operation, a DeleteSubDirectoryOperation for the given sub
 * directory id, with the optional commit callback passed through unchanged. Once that operation is
 * consumed, it yields nothing more.
 */
package com.meltarix.davsync.syncframework.defaults;

import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.OnCommitCallback;
import com.meltarix.davsync.syncframework.model.TreeOperation;

import org.dmfs.iterators.SingletonIterator;
import org.dmfs.iterators.decorators.DelegatingIterator;

public final class DeleteSubDirectoryTransformation<T, V>
	extends DelegatingIterator<TreeOperation<T>>
{

	public DeleteSubDirectoryTransformation(Id<V> subDirectoryId)
	{
		super(new SingletonIterator<TreeOperation<T>>(new DeleteSubDirectoryOperation<>(subDirectoryId)));
	}


	public DeleteSubDirectoryTransformation(Id<V> subDirectoryId, OnCommitCallback<V> onCommitCallback)
	{
		super(new SingletonIterator<TreeOperation<T>>(
			new DeleteSubDirectoryOperation<>(subDirectoryId, onCommitCallback)));
	}
}
