/*
 * Iterator wrapper whose filtered and mapped calls return new Fluent wrappers over Sieved or
 * Mapped views of the same underlying iterator; hasNext and next pass straight through to the
 * wrapped iterator.
 */
package com.meltarix.davsync.syncframework.defaults;

import java.util.Iterator;

import org.dmfs.iterators.AbstractBaseIterator;
import org.dmfs.iterators.decorators.Sieved;
import org.dmfs.jems.function.Function;
import org.dmfs.jems.iterator.decorators.Mapped;
import org.dmfs.jems.predicate.Predicate;

/**
 * A fluent API built on top of {@link Iterator}s.
 */
public final class Fluent<E> extends AbstractBaseIterator<E> implements FluentIterator<E>
{
	private final Iterator<E> decorated;


	public Fluent(Iterator<E> decorated)
	{
		this.decorated = decorated;
	}


	/**
	 * The result shares the wrapped iterator with this one, so advancing either consumes elements
	 * for both; use only one of them afterwards.
	 */
	public FluentIterator<E> filtered(Predicate<E> predicate)
	{
		return new Fluent<>(new Sieved<>(predicate, decorated));
	}


	@Override
	public <T> FluentIterator<T> mapped(Function<E, T> function)
	{
		return new Fluent<>(new Mapped<>(function, decorated));
	}


	@Override
	public boolean hasNext()
	{
		return decorated.hasNext();
	}


	@Override
	public E next()
	{
		return decorated.next();
	}
}
