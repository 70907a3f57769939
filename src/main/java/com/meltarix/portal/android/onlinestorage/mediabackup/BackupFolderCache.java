/*
 * Caches backup folder lookups in memory: insert stores a subfolder together with the time it was
 * put in, get returns it only while it is younger than the age limit, and reset drops everything.
 * The root folder id is a separate single value with no age limit. Every method locks the cache,
 * so it can be shared across threads.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import android.os.SystemClock;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Remembers the cloud folders the backup uploads into: the root backup folder and, for each month
 * name, its subfolder. At most maxEntries subfolders are kept (the oldest entry goes first), and
 * each is forgotten maxAgeMillis after it was put in, so a folder deleted in the cloud is looked up
 * again.
 */
public class BackupFolderCache {

    private final int maxEntries;
    private final long maxAgeMillis;
    private final Map<String, CachedSubfolder> subfolders;
    private String cachedRootBackupFolderId;

    public BackupFolderCache(final int maxEntries, final long maxAgeMillis) {
        this.maxEntries = maxEntries;
        this.maxAgeMillis = maxAgeMillis;
        // Uses insertion order (accessOrder false): get never refreshes an entry, and putting an
        // existing name again keeps its place, so removeEldestEntry evicts by first insertion.
        // With maxEntries 2, putting a, b and then c drops a.
        this.subfolders = new LinkedHashMap<String, CachedSubfolder>(16, 0.75f, false) {
            @Override
            protected boolean removeEldestEntry(final Map.Entry<String, CachedSubfolder> eldest) {
                return size() > BackupFolderCache.this.maxEntries;
            }
        };
    }

    public synchronized void insert(final String subfolderName, final BackupSubfolder subfolder) {
        // SystemClock.elapsedRealtime counts from boot and ignores wall clock changes, so ages
        // stay correct when the user changes the time.
        subfolders.put(subfolderName, new CachedSubfolder(subfolder, SystemClock.elapsedRealtime()));
    }

    /** The subfolder put in under this name, or null if there is none or it is too old. */
    public synchronized BackupSubfolder get(final String subfolderName) {
        final CachedSubfolder entry = subfolders.get(subfolderName);
        if (entry == null) {
            return null;
        }
        // Expired entries are dropped only here, when asked for; with maxAgeMillis 0, an entry
        // still survives within the same millisecond.
        if (SystemClock.elapsedRealtime() - entry.insertedAt > maxAgeMillis) {
            subfolders.remove(subfolderName);
            return null;
        }
        return entry.subfolder;
    }

    public synchronized String getCachedRootBackupFolderId() {
        return cachedRootBackupFolderId;
    }

    public synchronized void setCachedRootBackupFolderId(final String rootBackupFolderId) {
        this.cachedRootBackupFolderId = rootBackupFolderId;
    }

    /** Forgets the root folder and every subfolder, e.g. when the backup account changes. */
    public synchronized void reset() {
        subfolders.clear();
        cachedRootBackupFolderId = null;
    }

    private static final class CachedSubfolder {
        final BackupSubfolder subfolder;
        final long insertedAt;

        CachedSubfolder(final BackupSubfolder subfolder, final long insertedAt) {
            this.subfolder = subfolder;
            this.insertedAt = insertedAt;
        }
    }
}
