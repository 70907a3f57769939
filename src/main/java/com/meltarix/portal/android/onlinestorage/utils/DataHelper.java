/*
 * Keeps lists of resources and of Uris in process-wide static caches so one component can store a
 * list and another can fetch it by DataType. Each cache is an LRU map keyed by the DataType's int
 * value, and onLowMemory trims both caches to free memory. Data put here can disappear through
 * eviction, so readers must handle a null result.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import android.net.Uri;

import androidx.collection.LruCache;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceBasic;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataHelper {

    /**
     * Holds at most two entries, each counting as one; a third put evicts the least recently used
     * list.
     */
    private static final LruCache<Integer, List<? extends ResourceBasic>> resourcesCache = new LruCache<>(2);

    private static final LruCache<Integer, List<Uri>> sUriListsData = new LruCache<>(2);

    public static final String INTENT_EXTRA_CACHE_DATA_TYPE = "INTENT_EXTRA_CACHE_DATA_TYPE";

    private static final int LOW_MEM_SIZE = 1;

    private static final int DEFAULT_SIZE = LOW_MEM_SIZE * 2;

    public static void putResources(DataType dataType, List<? extends ResourceBasic> data) {
        resourcesCache.put(dataType.getValue(), data);
    }

    /**
     * Returns the removed list, or null if it was never stored or was already evicted.
     */
    public static List<? extends ResourceBasic> removeResources(DataType dataType) {
        return resourcesCache.remove(dataType.getValue());
    }

    public static List<? extends ResourceBasic> getResources(DataType dataType) {
        return resourcesCache.get(dataType.getValue());
    }

    public static void putUriList(DataType dataType, List<Uri> data) {
        sUriListsData.put(dataType.getValue(), data);
    }

    public static List<Uri> removeUriList(DataType dataType) {
        return sUriListsData.remove(dataType.getValue());
    }

    public static List<Uri> getUriList(DataType dataType) {
        return sUriListsData.get(dataType.getValue());
    }

    /**
     * Both caches are trimmed the same way, independently of each other.
     */
    public static void onLowMemory() {
        reduceCacheSize(resourcesCache);
        reduceCacheSize(sUriListsData);
    }

    /**
     * With max size 2, trimToSize(1) drops all but the most recently used entry; maxSize itself
     * stays 2, so later puts can fill the cache back to two entries.
     */
    private static void reduceCacheSize(LruCache cache) {
        if (cache.maxSize() > LOW_MEM_SIZE) {
            cache.trimToSize(LOW_MEM_SIZE);
        } else if (cache.maxSize() <= LOW_MEM_SIZE) {
            cache.evictAll();
        }
    }

    /**
     * The int values serve as cache keys and can travel as plain ints, then be turned back with
     * get.
     */
    public enum DataType {
        UNDEFINED(-1),

        /**
         * Uploading files, no {@link Uri} is available in this use-case.
         */
        SELECTABLE_ITEM(0),

        /**
         * Importing files can generate more than one {@link Uri}.
         */
        URI(1),
        IMAGE_BROWSER(2);

        private final int value;
        private static final Map<Integer, DataType> lookup = new HashMap<>();

        static {
            for (DataType type : EnumSet.allOf(DataType.class)) {
                lookup.put(type.getValue(), type);
            }
        }

        DataType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static DataType get(int value) {
            return lookup.get(value);
        }
    }

}
