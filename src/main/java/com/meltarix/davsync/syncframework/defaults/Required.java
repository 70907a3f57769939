/*
 * Turns an optional into a single whose value is the optional's value, or throws a runtime
 * exception when the optional is absent.
 */
package com.meltarix.davsync.syncframework.defaults;

import org.dmfs.jems.optional.Optional;
import org.dmfs.jems.single.Single;
import org.dmfs.jems.single.combined.Backed;
import org.dmfs.jems.single.decorators.DelegatingSingle;

public final class Required<T> extends DelegatingSingle<T>
{
    public Required(Optional<T> fallible, String message)
    {
        this(fallible, () -> new RuntimeException(message));
    }


    public Required(Optional<T> fallible, Single<RuntimeException> exception)
    {
        super(new Backed<>(
                fallible, () -> {
            // The exception single is only evaluated here, when the optional is absent.
            throw exception.value();
        }));
    }
}
