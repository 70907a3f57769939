/*
 * Turns many single-key lookups into few batch calls: value only records the key and returns a
 * lazy Single, and the first Single evaluated fetches every recorded key with one call. Both steps
 * lock the instance, so keys collected from several threads join the same batch.
 */
package com.meltarix.davsync.syncservice.utils;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.dmfs.jems.function.Function;
import org.dmfs.jems.single.Single;

/**
 * A function that answers lazy values. Keys asked for are collected; when the first value is needed, the values of all
 * keys collected so far are fetched with one call of the batch function.
 */
public final class BatchFunction<Key, Value> implements Function<Key, Single<Value>>
{
    private final Function<Iterable<Key>, Map<Key, Value>> batchFunction;
    private final Set<Key> pending = new LinkedHashSet<>();
    private final Map<Key, Value> results = new HashMap<>();


    public BatchFunction(Function<Iterable<Key>, Map<Key, Value>> batchFunction)
    {
        this.batchFunction = batchFunction;
    }


    @Override
    public Single<Value> value(Key key)
    {
        synchronized (this)
        {
            // A key whose value is fetched but not yet handed out is not queued again.
            if (!results.containsKey(key))
            {
                pending.add(key);
            }
        }
        return () -> {
            synchronized (BatchFunction.this)
            {
                if (!results.containsKey(key))
                {
                    // Adds the key again because its value may already have been handed out.
                    // Example: value(a), value(b), value(c), then evaluating a's Single calls the
                    // batch function once with {a, b, c}, and b and c are answered from results.
                    pending.add(key);
                    Set<Key> batch = new LinkedHashSet<>(pending);
                    pending.clear();
                    Map<Key, Value> values = batchFunction.value(batch);
                    for (Key k : batch)
                    {
                        // A key missing from the returned map is stored as null, so its Single
                        // returns null instead of fetching again.
                        results.put(k, values.get(k));
                    }
                }
                // a value is handed out once, so memory doesn't grow with the directory; a later read fetches it again
                return results.remove(key);
            }
        };
    }
}
