/*
 * Creates and holds one SQLite database per account and defines its schema. getInstance caches a
 * helper per account key in a map guarded by the class lock, so the provider and other callers
 * share one connection. release and deleteDatabase take the helper out of the map before closing
 * it. onCreate builds the tables, and the view that resource and share queries read. The file name
 * comes from the account key.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;

import java.util.HashMap;
import java.util.Map;

/**
 * The local copy of one account's RestFS data (resources, their folders, meta data, shares and the
 * userinfo), one database an account. The restfs provider reads and writes it.
 */
public class RestFSDatabaseHelper extends SQLiteOpenHelper {

    /**
     * A higher number makes SQLiteOpenHelper call onUpgrade on an existing file at the next open;
     * onCreate runs only for a new file.
     */
    private static final int VERSION = 1;
    /**
     * Package-private so the provider can query it for resources and for active and expired
     * shares.
     */
    static final String RESOURCE_VIEW = "resource_view";

    /**
     * Keyed by the account id value; read and changed only under the class lock.
     */
    private static final Map<String, RestFSDatabaseHelper> INSTANCES = new HashMap<>();

    /**
     * Lets release remove its own entry from INSTANCES.
     */
    private final String accountKey;

    private RestFSDatabaseHelper(Context context, String accountKey) {
        super(context, databaseName(accountKey), null, VERSION);
        this.accountKey = accountKey;
    }

    /**
     * Keeps the application context, so a cached helper holds no activity or service. The file is
     * opened only on the first getReadableDatabase or getWritableDatabase call.
     */
    public static synchronized RestFSDatabaseHelper getInstance(Context context, AccountId accountId) {
        String key = accountId.getValue();
        RestFSDatabaseHelper helper = INSTANCES.get(key);
        if (helper == null) {
            helper = new RestFSDatabaseHelper(context.getApplicationContext(), key);
            INSTANCES.put(key, helper);
        }
        return helper;
    }

    /**
     * Closes the database; the next getInstance opens it again.
     */
    public void release() {
        // The entry goes before close, so a later getInstance builds a fresh helper instead of
        // handing out the closed one.
        synchronized (RestFSDatabaseHelper.class) {
            INSTANCES.remove(accountKey);
        }
        close();
    }

    /**
     * Closes and removes the account's database.
     *
     * @return true when a database was deleted
     */
    public static boolean deleteDatabase(Context context, AccountId accountId) {
        RestFSDatabaseHelper helper;
        synchronized (RestFSDatabaseHelper.class) {
            // Out of the map first so no later getInstance returns the helper being closed, then
            // closed before its file is deleted.
            helper = INSTANCES.remove(accountId.getValue());
        }
        if (helper != null) {
            helper.close();
        }
        // Deletes by file name even when no helper was cached; the result is false when no such
        // file could be deleted.
        return context.deleteDatabase(databaseName(accountId.getValue()));
    }

    static String databaseName(String accountKey) {
        // Every character other than a letter, digit, '_', '.' or '-' becomes '_'. Example: key "a
        // b:c" gives "restfs_a_b_c.db".
        return "restfs_" + accountKey.replaceAll("[^A-Za-z0-9_.-]", "_") + ".db";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The resource id is the primary key the provider's upsert matches on. keep_offline
        // defaults to 0, so rows inserted without it read as false.
        db.execSQL("CREATE TABLE " + Contract.Resource.TABLENAME + " ("
                + Contract.Resource.RESOURCE_ID + " TEXT PRIMARY KEY NOT NULL,"
                + Contract.Resource.RESOURCETYPE + " TEXT,"
                + Contract.Resource.NAME + " TEXT,"
                + Contract.Resource.NAME_NORMALIZED + " TEXT,"
                + Contract.Resource.MIME_TYPE + " TEXT,"
                + Contract.Resource.SIZE + " INTEGER,"
                + Contract.Resource.CREATETIME + " INTEGER,"
                + Contract.Resource.MODTIME + " INTEGER,"
                + Contract.Resource.CONTENT_ETAG + " TEXT,"
                + Contract.Resource.HEADER_ETAG + " TEXT,"
                + Contract.Resource.METAETAG + " TEXT,"
                + Contract.Resource.DESCRIPTION + " TEXT,"
                + Contract.Resource.VERSION + " INTEGER,"
                + Contract.Resource.SYNCED_ETAG + " TEXT,"
                + Contract.Resource.DISPLAY_MODE + " INTEGER,"
                + Contract.Resource.SORT_ORDER + " TEXT,"
                + Contract.Resource.KEEP_OFFLINE + " INTEGER NOT NULL DEFAULT 0)");
        // The pair key allows one row per parent and child; the provider's upsert deletes by child
        // first, which leaves each child one parent.
        db.execSQL("CREATE TABLE " + Contract.ResourceContainer.TABLENAME + " ("
                + Contract.ResourceContainer.PARENT_ID + " TEXT NOT NULL,"
                + Contract.ResourceContainer.CHILD_ID + " TEXT NOT NULL,"
                + "PRIMARY KEY (" + Contract.ResourceContainer.PARENT_ID + "," + Contract.ResourceContainer.CHILD_ID + "))");
        db.execSQL("CREATE TABLE " + Contract.ResourceMeta.TABLENAME + " ("
                + Contract.ResourceMeta.RESOURCE_ID + " TEXT PRIMARY KEY NOT NULL,"
                + Contract.ResourceMeta.THUMBNAIL_URI + " TEXT,"
                + Contract.ResourceMeta.DOWNLOAD_URI + " TEXT,"
                + Contract.ResourceMeta.UPLOAD_URI + " TEXT)");
        // One row per resource and EXIF tag.
        db.execSQL("CREATE TABLE " + Contract.ResourceExif.TABLENAME + " ("
                + Contract.ResourceExif.RESOURCE_ID + " TEXT NOT NULL,"
                + Contract.ResourceExif.EXIF_TAG_HEX + " TEXT NOT NULL,"
                + Contract.ResourceExif.EXIF_VALUE + " TEXT,"
                + "PRIMARY KEY (" + Contract.ResourceExif.RESOURCE_ID + "," + Contract.ResourceExif.EXIF_TAG_HEX + "))");
        // ID is generated locally. The server's share id is unique, so a replacing insert with the
        // same share id swaps the row.
        db.execSQL("CREATE TABLE " + Contract.ResourceShare.TABLENAME + " ("
                + Contract.ResourceShare.ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + Contract.ResourceShare.SHARE_ID + " TEXT UNIQUE,"
                + Contract.ResourceShare.RESOURCE_ID + " TEXT,"
                + Contract.ResourceShare.EXPIRATION_MILLIS + " INTEGER,"
                + Contract.ResourceShare.WRITABLE + " INTEGER,"
                + Contract.ResourceShare.HAS_PIN + " INTEGER,"
                + Contract.ResourceShare.PIN + " TEXT,"
                + Contract.ResourceShare.NOTIFICATIONS_ENABLED + " INTEGER)");
        db.execSQL("CREATE TABLE " + Contract.Account.TABLENAME + " ("
                + Contract.Account.OS_SERVICE_ID + " TEXT," + Contract.Account.SCHEMA_VERSION + " TEXT,"
                + Contract.Account.LAST_ACCESS + " INTEGER," + Contract.Account.LANGUAGE + " TEXT,"
                + Contract.Account.SYS_VERSION + " TEXT)");
        // Aliases are keyed by alias id and quotas by quota type, the columns the provider's
        // upserts match on.
        db.execSQL("CREATE TABLE " + Contract.Aliases.TABLENAME + " ("
                + Contract.Aliases.ALIAS_ID + " TEXT PRIMARY KEY NOT NULL," + Contract.Aliases.RESOURCE_ID + " TEXT)");
        db.execSQL("CREATE TABLE " + Contract.Quotas.TABLENAME + " ("
                + Contract.Quotas.KEY_QUOTA_TYPE + " TEXT PRIMARY KEY NOT NULL,"
                + Contract.Quotas.KEY_CURRENT_VALUE + " INTEGER," + Contract.Quotas.KEY_MAX_VALUE + " INTEGER)");
        db.execSQL("CREATE TABLE " + Contract.Limits.TABLENAME + " ("
                + Contract.Limits.FILESIZE + " INTEGER," + Contract.Limits.PATHLENGTH + " INTEGER,"
                + Contract.Limits.RESOURCES_PER_CONTAINER + " INTEGER," + Contract.Limits.MAX_GUESTS_PER_REQUEST + " INTEGER)");
        db.execSQL("CREATE TABLE " + Contract.Settings.TABLENAME + " ("
                + Contract.Settings.REVERSE_GEOCODING_FULLY_INDEXED + " INTEGER)");
        // a resource with its parent, links and share, as the resource queries read it
        db.execSQL("CREATE VIEW " + RESOURCE_VIEW + " AS SELECT r.*, c." + Contract.ResourceContainer.PARENT_ID
                + ", m." + Contract.ResourceMeta.THUMBNAIL_URI + ", m." + Contract.ResourceMeta.DOWNLOAD_URI
                + ", m." + Contract.ResourceMeta.UPLOAD_URI + ", s." + Contract.ResourceShare.ID
                + ", s." + Contract.ResourceShare.SHARE_ID + ", s." + Contract.ResourceShare.EXPIRATION_MILLIS
                + ", s." + Contract.ResourceShare.WRITABLE + ", s." + Contract.ResourceShare.HAS_PIN
                + ", s." + Contract.ResourceShare.NOTIFICATIONS_ENABLED
                + " FROM " + Contract.Resource.TABLENAME + " r"
                + " LEFT JOIN " + Contract.ResourceContainer.TABLENAME + " c ON c." + Contract.ResourceContainer.CHILD_ID
                + " = r." + Contract.Resource.RESOURCE_ID
                + " LEFT JOIN " + Contract.ResourceMeta.TABLENAME + " m ON m." + Contract.ResourceMeta.RESOURCE_ID
                + " = r." + Contract.Resource.RESOURCE_ID
                + " LEFT JOIN " + Contract.ResourceShare.TABLENAME + " s ON s." + Contract.ResourceShare.RESOURCE_ID
                + " = r." + Contract.Resource.RESOURCE_ID);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // the first version: nothing to migrate
    }
}
