/*
 * Holds one value and does not override equals or hashCode, so two instances are equal only when
 * they are the same object, even if their values are equal.
 */
package com.meltarix.portal.android.onlinestorage.utils;

/**
 * Wraps a value of a one-shot event in a state: two wrappers of equal values still differ, so a
 * repeated event (the same error twice) is seen as a new one.
 */
public final class Unique<T> {

    private final T value;

    public Unique(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }
}
