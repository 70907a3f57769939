/*
 * A switch case that matches every argument, since satisfiedBy always returns true, and computes
 * its value with a function or returns a fixed result, which makes it fit as a final fallback.
 */
package com.meltarix.davsync.syncframework.defaults;

import org.dmfs.jems.function.Function;

public final class Default<Argument, Result> implements Switch.Case<Argument, Result>
{

	private final Function<? super Argument, ? extends Result> function;


	public Default(Result result)
	{
		this(o -> result);
	}


	public Default(Function<? super Argument, ? extends Result> function)
	{
		this.function = function;
	}


	@Override
	public Result value(Argument argument)
	{
		return function.value(argument);
	}


	@Override
	public boolean satisfiedBy(Argument argument)
	{
		return true;
	}
}
