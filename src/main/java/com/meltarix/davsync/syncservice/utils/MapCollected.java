/*
 * Builds a HashMap by keying each element with the function; each value() call walks the elements
 * again and returns a new map.
 */
package com.meltarix.davsync.syncservice.utils;

import org.dmfs.jems.function.Function;
import org.dmfs.jems.single.Single;

import java.util.HashMap;
import java.util.Map;

/**
 * A {@link Map} of elements keyed by a function of each element. A later element replaces an earlier one with the
 * same key.
 */
public final class MapCollected<K, V> implements Single<Map<K, V>>
{
    private final Function<? super V, ? extends K> keyFunction;
    private final Iterable<? extends V> elements;


    public MapCollected(Function<? super V, ? extends K> keyFunction, Iterable<? extends V> elements)
    {
        this.keyFunction = keyFunction;
        this.elements = elements;
    }


    @Override
    public Map<K, V> value()
    {
        Map<K, V> result = new HashMap<>();
        for (V element : elements)
        {
            // Equal keys overwrite. Example: elements a, bb, cc keyed by length give {1=a, 2=cc}.
            result.put(keyFunction.value(element), element);
        }
        return result;
    }
}
