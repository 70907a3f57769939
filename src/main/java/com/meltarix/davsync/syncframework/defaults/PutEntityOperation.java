package com.meltarix.davsync.syncframework.defaults;

import com.meltarix.davsync.syncframework.model.Entity;

/**
 * A {@link TreeOperation} that does an "upsert" of an entity, i.e. it adds the entity if no entity with the same {@link Id} exists,
 * or it updates the existing entity otherwise.
 */
public final class PutEntityOperation<Parent> extends DelegatingTreeOperation<Parent>
{

	/**
	 * Whether this adds or updates is left to the editor's putEntity.
	 */
	public PutEntityOperation(Entity<?> entity)
	{
		super(editor -> editor.putEntity(entity));
	}

}
