package com.meltarix.davsync.syncframework.defaults;

import org.dmfs.jems.function.Function;
import org.dmfs.jems.optional.Optional;
import org.dmfs.jems.optional.decorators.DelegatingOptional;
import org.dmfs.jems.optional.decorators.MapCollapsed;
import org.dmfs.jems.optional.elementary.NullSafe;

/**
 * An {@link Optional} that presents a mapped value of an earlier {@link Optional}. Mapping functions that return null
 * don't need to avoid this case, and an absent parent {@link Optional} will result in an absent optional.
 *
 * @param <From> The input type.
 * @param <To>   The output type.
 */
public final class NullSafeMapped<From, To> extends DelegatingOptional<To>
{

	/**
	 * A null result from the function gives an absent optional instead of a present null.
	 */
	public NullSafeMapped(Function<From, To> function, Optional<From> previous)
	{
		super(new MapCollapsed<From, To>(from -> new NullSafe<>(function.value(from)), previous));
	}
}
