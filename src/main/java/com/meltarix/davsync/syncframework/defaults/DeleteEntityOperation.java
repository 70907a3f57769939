/*
 * Tree operation that asks the editor it is applied to to delete the entity with the given id; the
 * entity constructor only takes that entity's id.
 */
package com.meltarix.davsync.syncframework.defaults;

import com.meltarix.davsync.syncframework.model.Entity;
import com.meltarix.davsync.syncframework.model.Id;

/**
 * A {@link TreeOperation} that deletes an {@link Entity}.
 */
public final class DeleteEntityOperation<Parent, E extends Entity<E>> extends DelegatingTreeOperation<Parent>
{

	public DeleteEntityOperation(E entity)
	{
		this(entity.id());
	}


	public DeleteEntityOperation(Id<E> entityId)
	{
		super(editor -> editor.deleteEntity(entityId));
	}
}
