package com.meltarix.davsync.syncframework.defaults;

import com.meltarix.davsync.syncframework.model.TreeOperation;

import java.util.NoSuchElementException;

/**
 * A {@link TreeTransformation} that does nothing.
 */
public final class NoOpTransformation<T> extends AbstractTreeTransformation<T>
{
	/**
	 * The class holds no state, so one shared instance serves every type parameter and the
	 * unchecked cast is harmless.
	 */
	private static final NoOpTransformation<?> INSTANCE = new NoOpTransformation<>();


	/**
	 * Get an instance.
	 *
	 * @param <V> The type param of the tree transformation. This is useless here but allows you to put the instance directly
	 *            into a property of the same type without having to cast.
	 * @return A {@link NoOpTransformation}.
	 */
	public static <V> NoOpTransformation<V> instance()
	{
		return (NoOpTransformation<V>) INSTANCE;
	}


	/**
	 * Should never be called.
	 *
	 * @throws NoSuchElementException since there's never a next element.
	 */
	@Override
	public TreeOperation<T> next()
	{
		throw new NoSuchElementException("NoOpTransformation doesn't have any next TreeOperation");
	}


	/**
	 * @return <code>false</code> since there's never a next element.
	 */
	@Override
	public boolean hasNext()
	{
		return false;
	}
}
