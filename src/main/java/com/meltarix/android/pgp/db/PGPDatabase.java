/*
 * Builds one process-wide SQLite helper over the key store and defines its schema. Every accessor
 * in PGPProviderClient goes through getInstance, so all callers share one connection. Key and user
 * rows belong to a key ring and disappear with it through ON DELETE CASCADE; that only works
 * because onConfigure enables foreign keys. The changelog, changelog_modified and key_etags tables
 * are keyed by account_id alone and have no link to key_rings.
 */
package com.meltarix.android.pgp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The key store of every account: key rings, their keys and user ids, the local changelog of key
 * changes for the key sync, and the ETags of public keys fetched from the directory.
 */
class PGPDatabase extends SQLiteOpenHelper {

    private static final String NAME = "pgp.db";
    private static final int VERSION = 1;

    private static PGPDatabase instance;

    /**
     * Synchronized so two threads cannot each build a helper. Keeping the application context
     * means the static field never retains an activity.
     */
    static synchronized PGPDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new PGPDatabase(context.getApplicationContext());
        }
        return instance;
    }

    private PGPDatabase(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE key_rings (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_id INTEGER NOT NULL, "
                + "master_key_id INTEGER NOT NULL, fingerprint TEXT, type TEXT NOT NULL, pwd BLOB)");
        db.execSQL("CREATE TABLE keys (_id INTEGER PRIMARY KEY AUTOINCREMENT, key_ring_id INTEGER NOT NULL "
                + "REFERENCES key_rings(_id) ON DELETE CASCADE, key_id INTEGER NOT NULL, fingerprint TEXT, algorithm INTEGER, "
                + "created_at INTEGER, expires_at INTEGER, revoked INTEGER, is_signing INTEGER, is_encrypt INTEGER, "
                + "is_master INTEGER, key_uri TEXT)");
        db.execSQL("CREATE TABLE users (_id INTEGER PRIMARY KEY AUTOINCREMENT, key_ring_id INTEGER NOT NULL "
                + "REFERENCES key_rings(_id) ON DELETE CASCADE, user_id TEXT, user_name TEXT, user_email TEXT)");
        db.execSQL("CREATE TABLE changelog (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_id INTEGER NOT NULL, "
                + "action TEXT NOT NULL, fingerprint TEXT NOT NULL, time INTEGER NOT NULL)");
        // Holds one row per account; setChangelogModified relies on this primary key to replace
        // the row instead of adding a second one.
        db.execSQL("CREATE TABLE changelog_modified (account_id INTEGER PRIMARY KEY, modified INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE key_etags (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_id INTEGER NOT NULL, "
                + "fingerprint TEXT, email TEXT, etag TEXT)");
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        // Without this, SQLite ignores the REFERENCES clauses and deleting a ring would leave its
        // keys and users behind.
        db.setForeignKeyConstraintsEnabled(true);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
