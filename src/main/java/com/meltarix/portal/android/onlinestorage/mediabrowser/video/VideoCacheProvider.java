/*
 * Keeps one disk cache for streamed video under the app cache directory and creates it lazily on
 * first use. getCache and clearCache are synchronized on the provider, so the cache is never
 * opened twice or deleted while being opened. clearCache releases the open cache before deleting
 * the folder, and the next getCache then starts empty.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.video;

import android.content.Context;

import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The disk cache of streamed videos (in the app's cache folder, oldest parts dropped beyond its
 * size). A cache folder may be open once per process, so one provider hands out one cache.
 */
@Singleton
public class VideoCacheProvider {

    /**
     * 200 MiB, that is 209,715,200 bytes; past this size the least recently used content is
     * evicted.
     */
    static final long MAX_CACHE_BYTES = 200L * 1024 * 1024;
    private static final String CACHE_FOLDER = "video_cache";

    private final Context context;
    /**
     * Null until the first getCache and again after clearCache.
     */
    private SimpleCache cache;

    @Inject
    public VideoCacheProvider(Context context) {
        this.context = context;
    }

    /**
     * Every caller gets the same instance until clearCache, because SimpleCache does not allow the
     * same folder to be opened twice in one process.
     */
    public synchronized Cache getCache() {
        if (cache == null) {
            cache = new SimpleCache(getCacheFolder(), new LeastRecentlyUsedCacheEvictor(MAX_CACHE_BYTES));
        }
        return cache;
    }

    /**
     * Drops every cached video; the next getCache() opens an empty cache.
     */
    public synchronized void clearCache() {
        // The cache is released first, so the folder is no longer in use when it is deleted below.
        if (cache != null) {
            cache.release();
            cache = null;
        }
        // Runs even when no cache was ever opened, which also removes a folder left from earlier
        // runs.
        SimpleCache.delete(getCacheFolder(), null);
    }

    private File getCacheFolder() {
        // Living under getCacheDir, the folder can also be cleared by the system when storage runs
        // low.
        return new File(context.getCacheDir(), CACHE_FOLDER);
    }
}
