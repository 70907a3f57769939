/*
 * Base for tree transformations that forbids removal: remove() always throws
 * UnsupportedOperationException, and subclasses cannot override it.
 */
package com.meltarix.davsync.syncframework.defaults;

import com.meltarix.davsync.syncframework.model.TreeTransformation;

public abstract class AbstractTreeTransformation<T> implements TreeTransformation<T> {

	@Override
	public final void remove() {
		throw new UnsupportedOperationException("TreeTransformations don't support remove().");
	}
}
