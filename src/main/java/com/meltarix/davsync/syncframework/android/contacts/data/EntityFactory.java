package com.meltarix.davsync.syncframework.android.contacts.data;

import com.meltarix.davsync.syncframework.android.provideroperations.Operation;
import com.meltarix.davsync.syncframework.android.provideroperations.Row;
import com.meltarix.davsync.syncframework.exceptions.UnsupportedContentException;
import com.meltarix.davsync.syncframework.model.Entity;

/**
 * Maps the data rows of a raw contact to {@link Entity}s and entities back to data row operations.
 */
public interface EntityFactory
{
    /**
     * The entity of the given data row.
     *
     * @throws UnsupportedContentException
     *         if the row holds a kind of data that's not synced.
     */
    Entity<?> entity(Row row) throws UnsupportedContentException;

    /**
     * An {@link Operation} that inserts a data row with the given entity for the given raw contact row.
     */
    <T> Operation rowCreateOperation(Entity<T> entity, Row rawContactRow);

    /**
     * An {@link Operation} that writes the given entity into the given data row.
     */
    <T> Operation rowUpdateOperation(Entity<T> entity, Row dataRow);
}
