package com.meltarix.portal.helper;

/**
 * Supplies an object on demand.
 */
public interface Lazy<T> {
	/**
	 * Each call may create or return the value; the interface itself sets no caching rule.
	 */
	T get();
}
