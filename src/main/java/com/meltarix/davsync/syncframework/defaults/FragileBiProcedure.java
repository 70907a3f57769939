/*
 * Action on two arguments whose process may throw either declared exception type.
 */
package com.meltarix.davsync.syncframework.defaults;

public interface FragileBiProcedure<Arg1, Arg2, E1 extends Throwable, E2 extends Throwable>
{
	void process(Arg1 arg1, Arg2 arg2) throws E1, E2;
}
