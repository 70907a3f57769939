/*
 * Optional holding the given entity only when it differs by value from the entity the heap
 * directory stores under the same id, so unchanged entities drop out.
 */
package com.meltarix.davsync.syncframework.defaults;

import com.meltarix.davsync.syncframework.model.Directory;
import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Type;

import org.dmfs.jems.optional.adapters.Conditional;
import org.dmfs.jems.optional.decorators.DelegatingOptional;

public final class Updated<T extends Entity<T>> extends DelegatingOptional<T>
{
    public Updated(Type<T> type, Directory<?> heap, T entity)
    {
        super(new Conditional<T>(e -> !type.valuesEqual((T) heap.entity(e.id()), e), () -> entity));
    }
}
