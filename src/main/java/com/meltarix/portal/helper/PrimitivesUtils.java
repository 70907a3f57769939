/*
 * Static converters between long arrays and boxed Long arrays or collections; the private
 * constructor stops anyone from creating an instance.
 */
package com.meltarix.portal.helper;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

public class PrimitivesUtils {

    private PrimitivesUtils() {
    }

    public static Long[] toArray(long[] values) {
        Long[] array = new Long[values.length];
        for (int i = 0; i < values.length; i++) {
            array[i] = values[i];
        }
        return array;
    }

    public static long[] toPrimitiveArray(Long[] longs) {
        long[] array = new long[longs.length];
        for (int i = 0; i < longs.length; i++) {
            // Unboxing a null element throws NullPointerException here.
            array[i] = longs[i];
        }
        return array;
    }

    public static long[] toPrimitiveArray(Collection<Long> longCollection) {
        // The HashSet copy drops duplicates and loses order, and removing null avoids the unboxing
        // failure; for example [3, null, 3] becomes {3}.
        Collection<Long> copyCollection = new HashSet<>(longCollection);
        copyCollection.removeAll(Collections.singletonList(null));

        return toPrimitiveArray(copyCollection.toArray(new Long[copyCollection.size()]));
    }
}
