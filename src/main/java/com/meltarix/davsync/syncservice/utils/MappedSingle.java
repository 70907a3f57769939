/*
 * Adapts a Single of one type to another: value() asks the delegate first and passes its result
 * through the function, and neither result is kept.
 */
package com.meltarix.davsync.syncservice.utils;

import org.dmfs.jems.function.Function;
import org.dmfs.jems.single.Single;

/**
 * A {@link Single} of the value of another {@link Single} mapped by the given function. Evaluated on each call.
 */
public final class MappedSingle<From, To> implements Single<To>
{
    private final Function<? super From, ? extends To> function;
    private final Single<? extends From> delegate;


    public MappedSingle(Function<? super From, ? extends To> function, Single<? extends From> delegate)
    {
        this.function = function;
        this.delegate = delegate;
    }


    @Override
    public To value()
    {
        return function.value(delegate.value());
    }
}
