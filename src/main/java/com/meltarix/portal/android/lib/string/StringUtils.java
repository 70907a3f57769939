/*
 * Static string helpers that accept null arguments, except join, which needs a non-null Iterable.
 */
package com.meltarix.portal.android.lib.string;

import java.util.Iterator;

/**
 * Null-safe string helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null and for the empty string.
     */
    public static boolean isEmpty(CharSequence text) {
        // Whitespace counts as content: " " is not empty.
        return text == null || text.length() == 0;
    }

    /**
     * True if both are null or both hold the same text.
     */
    public static boolean areEqual(String first, String second) {
        // null and null are equal; null and "" are not.
        return first == null ? second == null : first.equals(second);
    }

    /**
     * The items' texts in iteration order, with the separator between each two.
     */
    public static String join(String separator, Iterable<?> items) {
        StringBuilder builder = new StringBuilder();
        Iterator<?> iterator = items.iterator();
        while (iterator.hasNext()) {
            // append(Object) writes a null item as "null". The separator goes only between items,
            // so [a, b, c] with ", " gives "a, b, c", and no items give "".
            builder.append(iterator.next());
            if (iterator.hasNext()) {
                builder.append(separator);
            }
        }
        return builder.toString();
    }
}
