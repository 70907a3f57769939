/*
 * Compares old and updated by the value equality of the old entity's type, yielding a no-op when
 * they are equal and otherwise a put of the updated entity.
 */
package com.meltarix.davsync.syncframework.defaults;

import com.meltarix.davsync.syncframework.model.Entity;

public final class UpdateOperation<Directory, E extends Entity<? super E>> extends DelegatingTreeOperation<Directory>
{
    public UpdateOperation(E old, E updated)
    {
        super(old.id().type().valuesEqual(old, updated)
                ? new NoOpTreeOperation<>()
                : new PutEntityOperation<>(updated));
    }
}
