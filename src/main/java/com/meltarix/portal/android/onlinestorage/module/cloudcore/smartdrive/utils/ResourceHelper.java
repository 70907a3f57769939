/*
 * Reads and updates resource rows through the content provider URI that
 * Contract.getBaseResourceUri gives for an account. The static methods take a ContentResolver and
 * cover id lookups, name-conflict checks and the SYNCED_ETAG marks. The conflict checks are built
 * on normalizeFileName and a generated IN (?,?,...) clause. The instance methods use the stored
 * Context's resolver for listing children, checking the meta ETag and reading share lists. Every
 * query closes its cursor with try-with-resources except queryResource, whose cursor the caller
 * owns, and a null cursor is treated as no rows throughout.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Pair;

import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.SortOrder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Reads and marks resources in the local RestFS database (through the restfs provider): lookups by
 * id and parent, name conflicts, and the synced (kept offline) status.
 */
public class ResourceHelper {

    /**
     * isTempResource tests only for this prefix; a match marks a resource id as a local,
     * unconfirmed one.
     */
    private static final String TEMP_PREFIX = "resourceTemp/";

    /**
     * Only the instance methods use it, to get a ContentResolver on each call.
     */
    private final Context context;

    public ResourceHelper(Context context) {
        this.context = context;
    }

    /**
     * Called for each row of a query; returning false stops the iteration.
     */
    public interface CursorCallback {
        /**
         * Receives the cursor already positioned on the current row; moving or closing it here
         * would skip rows or break the caller's loop.
         */
        boolean onNextValue(Cursor cursor);
    }

    /**
     * The form names are compared in: Unicode NFC, lower case (the server treats names case
     * insensitively).
     */
    public static String normalizeFileName(String name) {
        if (name == null) {
            return null;
        }
        // NFC makes the composed and decomposed forms of a letter equal, for example é as one code
        // point or as e plus a combining accent. Locale.ROOT keeps lower-casing the same whatever
        // the device locale, so "Ärger.TXT" becomes "ärger.txt".
        return Normalizer.normalize(name, Normalizer.Form.NFC).toLowerCase(Locale.ROOT);
    }

    /**
     * @return true for the ids of resources created locally and not yet confirmed by the server.
     */
    public static boolean isTempResource(String resourceId) {
        // A null id is not temporary.
        return resourceId != null && resourceId.startsWith(TEMP_PREFIX);
    }

    public static String getNameFromFilePath(String path) {
        // "docs/a/b.txt" gives "b.txt", "b.txt" stays as it is, and a trailing slash as in "docs/"
        // gives an empty string.
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    public static Cursor queryResource(ContentResolver resolver, String resourceId, AccountId accountId) {
        // Returns the open cursor unread; the caller must move it to a row and close it.
        return resolver.query(Contract.getBaseResourceUri(accountId), null,
                Contract.Resource.RESOURCE_ID + " = ?", new String[]{resourceId}, null);
    }

    /**
     * Runs the callback over the rows of the given resources; the cursor is always closed.
     */
    public static void queryResourcesSafe(ContentResolver resolver, Collection<String> resourceIds, AccountId accountId,
                                          CursorCallback callback) {
        // With no ids there is nothing to match, so no query runs and the callback is never
        // called.
        if (resourceIds.isEmpty()) {
            return;
        }
        // One placeholder per id, bound in the collection's iteration order; three ids give "IN
        // (?,?,?)".
        try (Cursor cursor = resolver.query(Contract.getBaseResourceUri(accountId), null,
                Contract.Resource.RESOURCE_ID + " IN (" + placeholders(resourceIds.size()) + ")",
                resourceIds.toArray(new String[0]), null)) {
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                // Stopping here still closes the cursor through try-with-resources.
                if (!callback.onNextValue(cursor)) {
                    return;
                }
            }
        }
    }

    /**
     * @return the children of the parent whose normalized name is one of the given names.
     */
    public static List<Resource> getConflictedItems(ContentResolver resolver, String parentResourceId,
                                                    Collection<String> normalizedNames, AccountId accountId) {
        List<Resource> result = new ArrayList<>();
        // Returns an empty list instead of building a query with an empty IN list.
        if (normalizedNames.isEmpty()) {
            return result;
        }
        List<String> args = new ArrayList<>();
        // The parent id comes first so it binds the PARENT_ID placeholder; the names follow in
        // order for the IN list.
        args.add(parentResourceId);
        for (String name : normalizedNames) {
            // Each name is normalized again, so raw names work too and already normalized ones are
            // unchanged. "A.txt" and "a.txt" both bind "a.txt", and a matching row still comes
            // back only once.
            args.add(normalizeFileName(name));
        }
        try (Cursor cursor = resolver.query(Contract.getBaseResourceUri(accountId), null,
                Contract.ResourceContainer.PARENT_ID + " = ? AND " + Contract.Resource.NAME_NORMALIZED
                        + " IN (" + placeholders(normalizedNames.size()) + ")",
                args.toArray(new String[0]), null)) {
            while (cursor != null && cursor.moveToNext()) {
                result.add(new Resource(cursor));
            }
        }
        return result;
    }

    /**
     * @return the files (by their uri) whose display name is already taken under the parent, with
     * that name.
     */
    public static Map<Uri, String> getConflictedItems(ContentResolver resolver, String parentResourceId, List<Uri> uris,
                                                      AccountId accountId) {
        Map<Uri, String> result = new HashMap<>();
        for (Uri uri : uris) {
            // Costs one display-name query and one conflict query for each uri; uris that yield no
            // name are left out.
            String name = getDisplayNameByUri(resolver, uri);
            if (name != null && hasNameConflicts(resolver, parentResourceId, name, accountId)) {
                // The HashMap does not keep the order of the input list.
                result.put(uri, name);
            }
        }
        return result;
    }

    public static boolean hasNameConflicts(ContentResolver resolver, String parentResourceId, String name,
                                           AccountId accountId) {
        List<String> names = new ArrayList<>();
        names.add(name);
        // The name is normalized inside getConflictedItems, so names that differ only in case
        // count as conflicts.
        return !getConflictedItems(resolver, parentResourceId, names, accountId).isEmpty();
    }

    public static boolean hasNameConflictsExcludingSelf(ContentResolver resolver, String parentResourceId,
                                                        String selfResourceId, String name, AccountId accountId) {
        List<String> names = new ArrayList<>();
        names.add(name);
        for (Resource resource : getConflictedItems(resolver, parentResourceId, names, accountId)) {
            // The resource's own row is skipped, so renaming "Photo" to "photo" does not conflict
            // with itself. Any other child with the same normalized name still does.
            if (!resource.getResourceId().equals(selfResourceId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Marks the resource as synced at the given ETag.
     */
    public static void updateSyncedStatusByEtag(ContentResolver resolver, String resourceId, String eTag,
                                                AccountId accountId) {
        ContentValues values = new ContentValues();
        values.put(Contract.Resource.SYNCED_ETAG, eTag);
        // Only rows with KEEP_OFFLINE = 1 change; for any other resource the update touches no
        // row.
        resolver.update(Contract.getBaseResourceUri(accountId), values, Contract.Resource.RESOURCE_ID + " = ? AND "
                + Contract.Resource.KEEP_OFFLINE + " = 1", new String[]{resourceId});
    }

    /**
     * Marks a container as synced at its ETag only when every child is synced, else as not synced.
     */
    public static void updateSyncedStatusByContents(ContentResolver resolver, String resourceId, String eTag,
                                                    AccountId accountId) {
        boolean allSynced = true;
        try (Cursor cursor = resolver.query(Contract.getBaseResourceUri(accountId), null,
                Contract.ResourceContainer.PARENT_ID + " = ?", new String[]{resourceId}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                // One child without a SYNCED_ETAG is enough to stop. A folder with no children
                // keeps allSynced true and is marked synced.
                if (cursor.isNull(cursor.getColumnIndexOrThrow(Contract.Resource.SYNCED_ETAG))) {
                    allSynced = false;
                    break;
                }
            }
        }
        if (allSynced) {
            // The ETag is stored only if the container is kept offline, because of
            // updateSyncedStatusByEtag's filter; the clearing call below has no such filter.
            updateSyncedStatusByEtag(resolver, resourceId, eTag, accountId);
        } else {
            removeResourceSyncedStatus(resolver, resourceId, accountId);
        }
    }

    public static void removeResourceSyncedStatus(ContentResolver resolver, String resourceId, AccountId accountId) {
        ContentValues values = new ContentValues();
        values.putNull(Contract.Resource.SYNCED_ETAG);
        resolver.update(Contract.getBaseResourceUri(accountId), values, Contract.Resource.RESOURCE_ID + " = ?",
                new String[]{resourceId});
    }

    public static String getDisplayNameByUri(ContentResolver resolver, Uri uri) {
        return getDisplayNameAndSizeByUri(resolver, uri).first;
    }

    /**
     * @return the name and size of a file the user picked (a content or file uri); the size is -1
     * when unknown.
     */
    public static Pair<String, Long> getDisplayNameAndSizeByUri(ContentResolver resolver, Uri uri) {
        // File uris are read directly from the file system; a missing file still returns its name,
        // with size -1.
        if ("file".equals(uri.getScheme())) {
            java.io.File file = new java.io.File(uri.getPath());
            return new Pair<>(file.getName(), file.exists() ? file.length() : -1L);
        }
        // This name is used when the query returns no row or a null DISPLAY_NAME.
        String name = uri.getLastPathSegment();
        long size = -1L;
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE},
                null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Indexes 0 and 1 follow the projection order above: DISPLAY_NAME, then SIZE.
                if (!cursor.isNull(0)) {
                    name = cursor.getString(0);
                }
                if (!cursor.isNull(1)) {
                    size = cursor.getLong(1);
                }
            }
        }
        return new Pair<>(name, size);
    }

    public Resource getResourceById(String resourceId, AccountId accountId) {
        try (Cursor cursor = queryResource(context.getContentResolver(), resourceId, accountId)) {
            // Only the first row is read; when there is no row, the result is null.
            return cursor != null && cursor.moveToFirst() ? new Resource(cursor) : null;
        }
    }

    public Optional<Resource> getResourceByIdSafe(String resourceId, AccountId accountId) {
        // Unlike getResourceById, a null id or account returns empty without running a query.
        if (resourceId == null || accountId == null) {
            return Optional.empty();
        }
        return Optional.ofNullable(getResourceById(resourceId, accountId));
    }

    public List<Resource> getChildrenResources(String resourceId, AccountId accountId, SortOrder sortOrder) {
        List<Resource> result = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(Contract.getBaseResourceUri(accountId), null,
                Contract.ResourceContainer.PARENT_ID + " = ?", new String[]{resourceId}, orderBy(sortOrder))) {
            while (cursor != null && cursor.moveToNext()) {
                result.add(new Resource(cursor));
            }
        }
        return result;
    }

    /**
     * @return true when the folder has been listed once (its meta ETag is stored).
     */
    public boolean hasMetaEtag(String resourceId, AccountId accountId) {
        try (Cursor cursor = context.getContentResolver().query(Contract.getBaseResourceUri(accountId),
                new String[]{Contract.Resource.METAETAG}, Contract.Resource.RESOURCE_ID + " = ? AND "
                        + Contract.Resource.METAETAG + " IS NOT NULL", new String[]{resourceId}, null)) {
            // The IS NOT NULL test is part of the query, so any returned row means a meta ETag is
            // stored.
            return cursor != null && cursor.moveToFirst();
        }
    }

    public void removeAllResourceSyncedStatus(AccountId accountId) {
        ContentValues values = new ContentValues();
        values.putNull(Contract.Resource.SYNCED_ETAG);
        // A null selection updates every row under the account's URI.
        context.getContentResolver().update(Contract.getBaseResourceUri(accountId), values, null, null);
    }

    public List<Resource> queryAllActiveShares(AccountId accountId, ContentResolver resolver) {
        // The share URI alone chooses the rows; readAll passes no selection and no sort order.
        return readAll(resolver, Contract.getResourceShareAllActive(accountId));
    }

    public List<Resource> queryAllExpiredShares(AccountId accountId, ContentResolver resolver) {
        return readAll(resolver, Contract.getResourceShareAllExpired(accountId));
    }

    private static List<Resource> readAll(ContentResolver resolver, Uri uri) {
        List<Resource> result = new ArrayList<>();
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                result.add(new Resource(cursor));
            }
        }
        return result;
    }

    private static String orderBy(SortOrder sortOrder) {
        String column;
        // The first flag that is set wins, checked in this order; if none is set, rows sort by
        // normalized name. For example, a by-size descending order gives SIZE + " DESC".
        if (sortOrder.isByModificationDate()) {
            column = Contract.Resource.MODTIME;
        } else if (sortOrder.isBySize()) {
            column = Contract.Resource.SIZE;
        } else if (sortOrder.isByType()) {
            column = Contract.Resource.MIME_TYPE;
        } else if (sortOrder.isByCreationDate()) {
            column = Contract.Resource.CREATETIME;
        } else {
            column = Contract.Resource.NAME_NORMALIZED;
        }
        return column + (sortOrder.isAscending() ? " ASC" : " DESC");
    }

    private static String placeholders(int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // A comma goes before every placeholder after the first: 1 gives "?", 3 gives "?,?,?",
            // and 0 gives "".
            builder.append(i == 0 ? "?" : ",?");
        }
        return builder.toString();
    }
}
