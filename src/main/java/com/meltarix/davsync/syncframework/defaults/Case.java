/*
 * A switch case that pairs a predicate with a result function: satisfiedBy only tests the
 * predicate and value only applies the function, so callers check satisfiedBy before asking for
 * the value.
 */
package com.meltarix.davsync.syncframework.defaults;

import org.dmfs.jems.function.Function;
import org.dmfs.jems.predicate.Predicate;
import org.dmfs.jems.predicate.elementary.Equals;

public final class Case<Argument, Result> implements Switch.Case<Argument, Result>
{

	private final Predicate<? super Argument> predicate;
	private final Function<? super Argument, ? extends Result> function;


	public Case(Argument argument, Result result)
	{
		// Matches only arguments equal to the given one, while value returns the fixed result for
		// whatever argument it gets.
		this(new Equals<>(argument), o -> result);
	}


	public Case(Predicate<? super Argument> predicate, Result result)
	{
		this(predicate, o -> result);
	}


	public Case(Predicate<? super Argument> predicate,
		Function<? super Argument, ? extends Result> function)
	{
		this.predicate = predicate;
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
		return predicate.satisfiedBy(argument);
	}
}
