/*
 * Iterator that can be turned into another fluent iterator by mapping its elements.
 */
package com.meltarix.davsync.syncframework.defaults;

import java.util.Iterator;

import org.dmfs.jems.function.Function;

public interface FluentIterator<E> extends Iterator<E>
{
	<T> FluentIterator<T> mapped(Function<E, T> function);
}
