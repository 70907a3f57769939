/*
 * Combines several BiProcedures into one that passes the same two arguments to each in turn.
 */
package com.meltarix.davsync.syncframework.defaults;

import org.dmfs.jems.procedure.BiProcedure;

/**
 * A {@link BiProcedure} that runs a number of {@link BiProcedure}s in order.
 */
public final class BiComposite<A, B> implements BiProcedure<A, B>
{
    private final Iterable<? extends BiProcedure<? super A, ? super B>> procedures;


    public BiComposite(Iterable<? extends BiProcedure<? super A, ? super B>> procedures)
    {
        this.procedures = procedures;
    }


    @Override
    public void process(A a, B b)
    {
        // Procedures run in iteration order. If one throws, the later ones do not run and the
        // earlier effects remain. An empty iterable does nothing.
        for (BiProcedure<? super A, ? super B> procedure : procedures)
        {
            procedure.process(a, b);
        }
    }
}
