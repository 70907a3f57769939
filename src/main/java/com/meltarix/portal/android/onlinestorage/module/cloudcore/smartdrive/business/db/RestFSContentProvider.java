/*
 * Serves one SQLite database per account through content URIs. The first path segment is the
 * account key, and the remaining segments pick a table, a write mode or a single row. Every call
 * first turns its URI into a Target, then gets the account's database through RestFSDatabaseHelper
 * and runs the SQL with the Target's own selection placed in front of the caller's. Resource
 * queries and active or expired share queries read the joined resource view, while writes always
 * go to the base table. applyBatch wraps the single calls in one transaction.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The restfs provider (authority: package name + ".restfsprovider", see {@link Contract}): the
 * account's RestFS database behind the paths of {@link Contract}. Path suffixes pick the write:
 * "upsert" updates the row with the same key or inserts it, "insert" inserts unless the key
 * exists; "resource/&lt;id&gt;" and "container/&lt;id&gt;" address one resource.
 */
public class RestFSContentProvider extends ContentProvider {

    /**
     * Suffixes that choose the write in insert. On the resource and container paths, any other
     * suffix is taken as a resource id.
     */
    private static final String UPSERT = "upsert";
    private static final String INSERT = "insert";

    /**
     * What a path addresses: the table (or view to query), the key column for upserts, and the
     * extra selection of the path.
     */
    private static final class Target {
        /**
         * Table that insert, update and delete write to.
         */
        String table;
        /**
         * Table or view that query reads; target() sets it to table when a branch leaves it null,
         * so it is never null afterwards.
         */
        String queryTable;
        /**
         * Column an upsert matches on. With null, an upsert falls through to the replacing insert.
         */
        String key;
        /**
         * Whatever follows the provider path: UPSERT, INSERT, or null when nothing follows.
         */
        String write;
        /**
         * WHERE clause implied by the path. It goes before the caller's clause, and selectionArgs
         * bind its placeholders first.
         */
        String selection;
        String[] selectionArgs;
    }

    @Override
    public boolean onCreate() {
        Contract.initBaseUris(getContext());
        return true;
    }

    /**
     * Skips segment 0, the account, which db() reads. Branches are tried in order and the first
     * matching prefix wins, so a path starting with two provider paths goes to the earlier one.
     * Example: segments [acc, P, upsert], where P is the resource provider path, give write
     * UPSERT, key RESOURCE_ID and the resource view for queries. Fewer than two segments or an
     * unknown path throw IllegalArgumentException.
     */
    private static Target target(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 2) {
            throw new IllegalArgumentException("No account or table in " + uri);
        }
        String path = join(segments, 1);
        Target t = new Target();
        if (path.equals(Contract.ALL_TABLES)) {
            t.table = Contract.ALL_TABLES;
        } else if (path.startsWith("userinfo/")) {
            t.table = userinfoTable(path);
            // Only quotas and aliases have a key column; upserts on the other userinfo tables
            // become replacing inserts.
            t.key = Contract.Quotas.TABLENAME.equals(t.table) ? Contract.Quotas.KEY_QUOTA_TYPE
                    : Contract.Aliases.TABLENAME.equals(t.table) ? Contract.Aliases.ALIAS_ID : null;
        } else if (path.startsWith(Contract.ResourceMeta.PROVIDER_PATH)) {
            t.table = Contract.ResourceMeta.TABLENAME;
            t.key = Contract.ResourceMeta.RESOURCE_ID;
            t.write = suffix(path, Contract.ResourceMeta.PROVIDER_PATH);
        } else if (path.startsWith(Contract.ResourceExif.PROVIDER_PATH)) {
            t.table = Contract.ResourceExif.TABLENAME;
            t.write = suffix(path, Contract.ResourceExif.PROVIDER_PATH);
        } else if (path.startsWith(Contract.ResourceShare.PROVIDER_PATH)) {
            t.table = Contract.ResourceShare.TABLENAME;
            t.key = Contract.ResourceShare.SHARE_ID;
            String rest = suffix(path, Contract.ResourceShare.PROVIDER_PATH);
            // "active" and "expired" are read filters over the resource view. Any other suffix
            // becomes the write mode.
            if ("active".equals(rest) || "expired".equals(rest)) {
                t.queryTable = RestFSDatabaseHelper.RESOURCE_VIEW;
                // The cut-off is taken once, when the URI is resolved, and bound as an argument.
                // Example with now = 1000: an expiration of null, 0 or 2000 counts as active,
                // while 500 or 1000 counts as expired. The ID test keeps only resources that have
                // a share row.
                String now = String.valueOf(System.currentTimeMillis());
                t.selection = Contract.ResourceShare.ID + " IS NOT NULL AND " + ("active".equals(rest)
                        ? "(IFNULL(" + Contract.ResourceShare.EXPIRATION_MILLIS + ", 0) <= 0 OR "
                        + Contract.ResourceShare.EXPIRATION_MILLIS + " > ?)"
                        : "(" + Contract.ResourceShare.EXPIRATION_MILLIS + " > 0 AND "
                        + Contract.ResourceShare.EXPIRATION_MILLIS + " <= ?)");
                t.selectionArgs = new String[]{now};
            } else {
                t.write = rest;
            }
        } else if (path.startsWith(Contract.ResourceContainer.PROVIDER_PATH)) {
            t.table = Contract.ResourceContainer.TABLENAME;
            String rest = suffix(path, Contract.ResourceContainer.PROVIDER_PATH);
            // Only UPSERT writes keyed by CHILD_ID. Any other suffix is a child id and limits the
            // call to the rows linking that child.
            if (UPSERT.equals(rest)) {
                t.write = UPSERT;
                t.key = Contract.ResourceContainer.CHILD_ID;
            } else if (rest != null) {
                t.selection = Contract.ResourceContainer.CHILD_ID + " = ?";
                t.selectionArgs = new String[]{rest};
            }
        } else if (path.startsWith(Contract.Resource.PROVIDER_PATH)) {
            t.table = Contract.Resource.TABLENAME;
            t.queryTable = RestFSDatabaseHelper.RESOURCE_VIEW;
            t.key = Contract.Resource.RESOURCE_ID;
            String rest = suffix(path, Contract.Resource.PROVIDER_PATH);
            // Any suffix other than UPSERT or INSERT is a resource id, so the call reads, updates
            // or deletes only that row.
            if (UPSERT.equals(rest) || INSERT.equals(rest)) {
                t.write = rest;
            } else if (rest != null) {
                t.selection = Contract.Resource.RESOURCE_ID + " = ?";
                t.selectionArgs = new String[]{rest};
            }
        } else {
            throw new IllegalArgumentException("Unknown path " + uri);
        }
        if (t.queryTable == null) {
            t.queryTable = t.table;
        }
        return t;
    }

    private static String userinfoTable(String path) {
        // Matches the whole path, not a prefix, so anything after a userinfo path throws.
        switch (path) {
            case Contract.Account.PROVIDER_PATH:
                return Contract.Account.TABLENAME;
            case Contract.Aliases.PROVIDER_PATH:
                return Contract.Aliases.TABLENAME;
            case Contract.Quotas.PROVIDER_PATH:
                return Contract.Quotas.TABLENAME;
            case Contract.Limits.PROVIDER_PATH:
                return Contract.Limits.TABLENAME;
            case Contract.Settings.PROVIDER_PATH:
                return Contract.Settings.TABLENAME;
            default:
                throw new IllegalArgumentException("Unknown userinfo path " + path);
        }
    }

    private static String suffix(String path, String prefix) {
        // Skips one separator character after the prefix. Example with prefix "p": "p/abc" gives
        // "abc", while "p" and "p/" give null.
        return path.length() > prefix.length() + 1 ? path.substring(prefix.length() + 1) : null;
    }

    private static String join(List<String> segments, int from) {
        // Example: [acc, a, b] joined from 1 gives "a/b".
        StringBuilder builder = new StringBuilder();
        for (int i = from; i < segments.size(); i++) {
            if (i > from) {
                builder.append('/');
            }
            builder.append(segments.get(i));
        }
        return builder.toString();
    }

    private SQLiteDatabase db(Uri uri) {
        // getInstance caches one helper per account, so all calls for an account share the same
        // database object.
        return RestFSDatabaseHelper.getInstance(getContext(), new AccountId(uri.getPathSegments().get(0))).getWritableDatabase();
    }

    private static String and(String a, String b) {
        // A null or empty side is dropped. Example: and("x = ?", "y = ?") gives "(x = ?) AND (y =
        // ?)"; the parentheses keep an OR on either side from binding across.
        if (a == null || a.isEmpty()) {
            return b;
        }
        if (b == null || b.isEmpty()) {
            return a;
        }
        return "(" + a + ") AND (" + b + ")";
    }

    private static String[] args(String[] a, String[] b) {
        // Keeps the same order as and(): path arguments first, then the caller's, matching the
        // order of the placeholders. When one side is null, the other array is returned as it is.
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        String[] all = new String[a.length + b.length];
        System.arraycopy(a, 0, all, 0, a.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Target t = target(uri);
        Cursor cursor = db(uri).query(t.queryTable, projection, and(t.selection, selection),
                args(t.selectionArgs, selectionArgs), null, null, sortOrder);
        // Observers of this exact URI get told to reload when a change is notified for it.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Target t = target(uri);
        SQLiteDatabase db = db(uri);
        normalizeName(t, values);
        long rowId;
        // An upsert needs a key column and a value for it in values; without both it falls to the
        // replacing insert below.
        if (UPSERT.equals(t.write) && t.key != null && values.containsKey(t.key)) {
            if (Contract.ResourceContainer.TABLENAME.equals(t.table)) {
                // a resource has one parent: the new link replaces the old one
                db.delete(t.table, t.key + " = ?", new String[]{values.getAsString(t.key)});
                rowId = db.insertOrThrow(t.table, null, values);
            } else if (db.update(t.table, values, t.key + " = ?", new String[]{values.getAsString(t.key)}) > 0) {
                rowId = 0;
            } else {
                // insertOrThrow throws SQLException instead of returning -1.
                rowId = db.insertOrThrow(t.table, null, values);
            }
        } else if (INSERT.equals(t.write)) {
            // a row that is there already counts as inserted
            rowId = Math.max(0, db.insertWithOnConflict(t.table, null, values, SQLiteDatabase.CONFLICT_IGNORE));
        } else {
            // Used for paths without a write suffix, such as userinfo. A row that clashes on a
            // primary or unique key is deleted and the new one inserted.
            rowId = db.insertWithOnConflict(t.table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
        // insertWithOnConflict gives -1 on failure; the caller then gets null instead of a URI.
        if (rowId < 0) {
            return null;
        }
        // Resource rows are addressed by id, not row id; the part after the last '/' is appended
        // as an already encoded segment.
        if (Contract.Resource.TABLENAME.equals(t.table) && values.containsKey(Contract.Resource.RESOURCE_ID)) {
            return uri.buildUpon().appendEncodedPath(lastSegment(values.getAsString(Contract.Resource.RESOURCE_ID))).build();
        }
        // Other tables get the row id, or 0 after an updating upsert or an ignored insert.
        return uri.buildUpon().appendPath(String.valueOf(rowId)).build();
    }

    /**
     * Resources are compared by their normalized name: it follows the name.
     */
    private static void normalizeName(Target t, ContentValues values) {
        if (Contract.Resource.TABLENAME.equals(t.table) && values.containsKey(Contract.Resource.NAME)
                && !values.containsKey(Contract.Resource.NAME_NORMALIZED)) {
            values.put(Contract.Resource.NAME_NORMALIZED, ResourceHelper.normalizeFileName(values.getAsString(Contract.Resource.NAME)));
        }
    }

    private static String lastSegment(String id) {
        // Example: "a/b/c" gives "c"; an id without '/' comes back whole.
        int slash = id.lastIndexOf('/');
        return slash >= 0 ? id.substring(slash + 1) : id;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Target t = target(uri);
        normalizeName(t, values);
        // Writes to the base table even where queries on the path read the view; the path's
        // selection narrows the rows.
        return db(uri).update(t.table, values, and(t.selection, selection), args(t.selectionArgs, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Target t = target(uri);
        SQLiteDatabase db = db(uri);
        // Empties every table of the account and returns the total of deleted rows, without using
        // the caller's selection.
        if (Contract.ALL_TABLES.equals(t.table)) {
            int count = 0;
            for (String table : new String[]{Contract.Resource.TABLENAME, Contract.ResourceContainer.TABLENAME,
                    Contract.ResourceMeta.TABLENAME, Contract.ResourceExif.TABLENAME, Contract.ResourceShare.TABLENAME,
                    Contract.Account.TABLENAME, Contract.Aliases.TABLENAME, Contract.Quotas.TABLENAME,
                    Contract.Limits.TABLENAME, Contract.Settings.TABLENAME}) {
                count += db.delete(table, null, null);
            }
            return count;
        }
        return db.delete(t.table, and(t.selection, selection), args(t.selectionArgs, selectionArgs));
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        if (operations.isEmpty()) {
            return new ContentProviderResult[0];
        }
        // The transaction opens on the first operation's account database. super.applyBatch runs
        // each operation through insert, update or delete, and calls for the same account get the
        // same database object, so they run inside it. If any operation throws,
        // setTransactionSuccessful is skipped and endTransaction rolls all of them back. An empty
        // list returns at once without opening a database.
        SQLiteDatabase db = db(operations.get(0).getUri());
        db.beginTransaction();
        try {
            ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any of these URIs.
        return null;
    }
}
