/*
 * A process-wide singleton caches one PCLSQLiteDatabase per name and creates it on the first
 * request. getPclDatabase is synchronized, so two threads asking for a new name at the same time
 * still get the same instance.
 */
package com.meltarix.android.pcl.persistance;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one {@link PCLDatabase} per database name, so every user of a name shares one open
 * helper.
 */
public final class PclDatabaseProvider {

    private static final PclDatabaseProvider INSTANCE = new PclDatabaseProvider();

    private final Map<String, PCLDatabase> databases = new HashMap<>();

    private PclDatabaseProvider() {
    }

    public static PclDatabaseProvider getInstance() {
        return INSTANCE;
    }

    public synchronized PCLDatabase getPclDatabase(Context context, String dbName) {
        PCLDatabase database = databases.get(dbName);
        if (database == null) {
            // The application context is kept rather than the caller's, since the cached database
            // outlives the screen that first asked for it.
            database = new PCLSQLiteDatabase(context.getApplicationContext(), dbName);
            databases.put(dbName, database);
        }
        return database;
    }
}
