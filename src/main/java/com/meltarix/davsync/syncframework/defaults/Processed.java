/*
 * Returns its argument unchanged after handing it to a procedure, so a side effect such as a log
 * or a check can be placed in a chain of functions.
 */
package com.meltarix.davsync.syncframework.defaults;

import org.dmfs.jems.function.Function;
import org.dmfs.jems.procedure.Procedure;

/**
 * A {@link Function} that passes its argument to a {@link Procedure} and returns it.
 */
public final class Processed<T> implements Function<T, T>
{
    private final Procedure<? super T> procedure;


    public Processed(Procedure<? super T> procedure)
    {
        this.procedure = procedure;
    }


    @Override
    public T value(T argument)
    {
        // The procedure runs before the value is returned. If the procedure throws, nothing is
        // returned.
        procedure.process(argument);
        return argument;
    }
}
