/*
 * Keeps key-value pairs in memory for a fixed time after each put and caps how many it holds.
 * Expiry uses the time since boot, so changing the wall clock never lengthens or shortens an
 * entry's life. Expired entries are not swept: each stays until a get finds it expired or the size
 * limit pushes it out. Both methods are synchronized on the cache, so callers on different threads
 * share one instance.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import android.os.SystemClock;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A small cache whose entries expire a fixed time after they were put; beyond its size the entry
 * used longest ago goes.
 */
public class TimedCache<K, V> {

    private final long expiryMillis;
    private final LinkedHashMap<K, Item<V>> entries;

    public TimedCache(final int maxSize, long expiryMillis) {
        this.expiryMillis = expiryMillis;
        // The third argument, true, orders the map by access, so both get and put move an entry to
        // the end. After each put the map asks removeEldestEntry whether to drop the front entry,
        // which is then the least recently used. With maxSize 2, putting a, b, reading a, then
        // putting c drops b.
        this.entries = new LinkedHashMap<K, Item<V>>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, Item<V>> eldest) {
                return size() > maxSize;
            }
        };
    }

    public synchronized void put(K key, V value) {
        // Putting an existing key replaces its value and restarts its expiry. With expiryMillis
        // 5000 and a put at 1000 ms since boot, the entry expires at 6000.
        entries.put(key, new Item<>(value, SystemClock.elapsedRealtime() + expiryMillis));
    }

    /**
     * @return the value, or null when there is none or it has expired
     */
    public synchronized V get(K key) {
        Item<V> entry = entries.get(key);
        if (entry == null) {
            return null;
        }
        // An entry counts as expired from its exact expiry time: the entry that expires at 6000
        // returns null at 6000. A stored null value also reads as null, the same as a missing key.
        if (entry.expiresAt <= SystemClock.elapsedRealtime()) {
            entries.remove(key);
            return null;
        }
        return entry.value;
    }

    private static final class Item<V> {
        final V value;
        final long expiresAt;

        Item(V value, long expiresAt) {
            this.value = value;
            this.expiresAt = expiresAt;
        }
    }
}
