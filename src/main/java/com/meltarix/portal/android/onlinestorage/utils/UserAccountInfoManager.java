/*
 * Reads per-account data through the ContentResolver at the account's Contract URIs: the system
 * version, the osServiceId and quota rows. It can also ask the server to download user info again.
 * The version and service id are read lazily and kept in fields after a successful read. Quota
 * lookups query every time, and when no row exists they can start a server refresh through the
 * RxCommandExecutor created in the constructor.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import android.content.Context;
import android.database.Cursor;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.QuotaDefinition;

public class UserAccountInfoManager {
    private final Context context;
    private final RxCommandExecutor rxCommandExecutor;
    private final OnlineStorageAccount onlineStorageAccount;
    /**
     * Cached value. -1 means not yet read or no row found, so getVersion queries the database
     * again on the next call.
     */
    private int systemVersion;
    /**
     * Cached value. null means not yet read or not found, so getOsServiceId repeats the query
     * until a non-null id comes back.
     */
    private String osServiceId;

    public UserAccountInfoManager(Context context, OnlineStorageAccount onlineStorageAccount) {
        systemVersion = -1;
        rxCommandExecutor = new RxCommandExecutor();
        this.context = context;
        this.onlineStorageAccount = onlineStorageAccount;
    }

    public int getVersion() {
        if (systemVersion == -1) {
            systemVersion = getVersionFromDb();
        }
        return systemVersion;
    }

    public String getOsServiceId() {
        if (osServiceId == null) {
            osServiceId = getOsServiceIdFromDb();
        }
        return osServiceId;
    }

    private String getOsServiceIdFromDb() {
        String osServiceId = null;
        try (Cursor cursor = context.getContentResolver().query(
                Contract.getBaseAccountUri(onlineStorageAccount.getAccountId()), new String[]{"osServiceId"},
                null, null, null)) {
            // A null cursor or an empty result leaves the id null, which the caller treats as not
            // cached.
            if (cursor != null && cursor.moveToFirst()) {
                osServiceId = cursor.getString(cursor.getColumnIndex("osServiceId"));
            }
        }
        return osServiceId;
    }

    /**
     * Like the name suggests, tries to retrieve he system version from the
     * database if present. If no system version exists, values -1 is returned.
     *
     * @return the system version or -1 if no valid system version is present.
     */
    private int getVersionFromDb() {
        // Closed in the finally block, which also covers the return from inside the try.
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Contract.getBaseAccountUri(onlineStorageAccount.getAccountId()),
                    new String[]{"systemVersion"}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndex("systemVersion"));
            }
            return -1;
        } finally {
            Io.closeQuietly(cursor);
        }
    }

    /**
     * Returns the quota row whose quota column equals quotaType.getName(), built into a
     * QuotaDefinition, or null when there is none. With refreshFromServer set, a missing row
     * starts a download of user infos and system folders, but this call still returns null; a
     * later call may then find the row.
     */
    public QuotaDefinition getQuotaDefinition(Contract.QUOTA_TYPES quotaType, boolean refreshFromServer) {
        QuotaDefinition quotaDef = null;
        Cursor cursor = null;
        try {
            String[] selectionArgs = new String[]{quotaType.getName()};
            cursor = context.getContentResolver().query(Contract.getBaseQuotaUri(onlineStorageAccount.getAccountId()),
                    null, "quota = ? ", selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                quotaDef = new QuotaDefinition(cursor);
            } else if (refreshFromServer) {
                refreshUserInfoFromServer();
            }
            return quotaDef;
        } finally {
            Io.closeQuietly(cursor);
        }
    }

    private void refreshUserInfoFromServer() {
        // The download is handed to rxCommandExecutor. Nothing about its outcome comes back to
        // this method or to getQuotaDefinition.
        rxCommandExecutor.execute(() -> onlineStorageAccount.getRestFsClient().getSmartDriveCommunicator().downloadUserInfosAndSystemFolders());
    }
}
