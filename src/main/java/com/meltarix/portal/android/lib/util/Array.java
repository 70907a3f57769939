package com.meltarix.portal.android.lib.util;

import java.util.Arrays;

/**
 * This class is responsible to help with Java's Array class.
 *
 */
public class Array {

    private Array() {
        // intentionally left blank
    }

    /**
     * Returns a new array with first's elements followed by each of rest in order, e.g. lengths 2,
     * 0 and 3 give length 5; an empty rest yields a copy of first.
     */
    @SafeVarargs
    public static <T> T[] concatAll(T[] first, T[]... rest) {
        // A null first or null entry in rest throws NullPointerException; a sum over
        // Integer.MAX_VALUE wraps negative and copyOf then throws.
        int totalLength = first.length;
        for (T[] array : rest) {
            totalLength += array.length;
        }
        // The copy keeps first's runtime component type, so every element of rest must fit that
        // type or arraycopy throws ArrayStoreException.
        T[] result = Arrays.copyOf(first, totalLength);
        int offset = first.length;
        for (T[] array : rest) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }

}
