/*
 * Action on one argument whose process may throw the declared exception type.
 */
package com.meltarix.davsync.syncframework.defaults;

public interface FragileProcedure<Arg, E extends Throwable>
{
	void process(Arg arg) throws E;
}
