/*
 * Immutable holder for one value or none, with null standing for absence throughout. of rejects
 * null, ofNullable(null) and empty() both give the single shared EMPTY instance, and getValue
 * returns null when nothing is held. equals and hashCode look only at the held value.
 */
package com.meltarix.portal.android.lib.util;

import androidx.core.util.Consumer;

/**
 * A value that may be absent.
 */
public final class Optional<T> {

    private static final Optional<?> EMPTY = new Optional<>(null);

    private final T value;

    private Optional(T value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> Optional<T> empty() {
        // The unchecked cast can't yield a value of the wrong type, because EMPTY holds none.
        return (Optional<T>) EMPTY;
    }

    public static <T> Optional<T> of(T value) {
        if (value == null) {
            throw new NullPointerException("value is null");
        }
        return new Optional<>(value);
    }

    public static <T> Optional<T> ofNullable(T value) {
        // Every empty result is the same EMPTY object, so ofNullable(null) == empty().
        return value == null ? empty() : new Optional<>(value);
    }

    public boolean isPresent() {
        return value != null;
    }

    /**
     * The value, or null when absent.
     */
    public T getValue() {
        return value;
    }

    public void ifPresent(Consumer<? super T> consumer) {
        if (value != null) {
            consumer.accept(value);
        }
    }

    /**
     * Hands the value to the consumer, or runs the empty action when the value is absent.
     */
    public void ifPresentOrElse(Consumer<? super T> consumer, Runnable emptyAction) {
        if (value != null) {
            consumer.accept(value);
        } else {
            emptyAction.run();
        }
    }

    @Override
    public boolean equals(Object other) {
        // Compares held values: two empty Optionals are equal, and of("a") equals ofNullable("a").
        return other instanceof Optional && (value == null ? ((Optional<?>) other).value == null : value.equals(((Optional<?>) other).value));
    }

    @Override
    public int hashCode() {
        // Empty hashes to 0, otherwise to the value's hash, which keeps it in line with equals.
        return value == null ? 0 : value.hashCode();
    }
}
