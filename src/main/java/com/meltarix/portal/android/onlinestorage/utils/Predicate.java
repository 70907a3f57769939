/*
 * Tests one item and answers true or false, so callers can pass a filtering rule as a value.
 */
package com.meltarix.portal.android.onlinestorage.utils;

/**
 * A yes-or-no test of one item.
 */
public interface Predicate<T> {

    boolean test(T item);
}
