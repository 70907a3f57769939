/*
 * Holds one download queue row as final fields. A row can be built from explicit values, for a row
 * not yet stored, or from a cursor positioned on a stored row. Resource type and status are kept
 * as the raw stored integers, and isDirectory derives the directory case from the resource type.
 * TransferQueueHelper builds rows from the cursor in peekDownloadItem and writes every field
 * except the id back in updateDownloadItem.
 */
package com.meltarix.portal.android.onlinestorage.transfer.model;

import android.database.Cursor;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.transfer.database.tables.DownloadTable.Columns;

/**
 * One row of the download queue table.
 */
public class DownloadQueueRow {

    private final String id;
    private final AccountId account;
    private final String parentKey;
    private final String failureType;
    private final int failureCounter;
    private final String name;
    private final String resourceId;
    private final long size;
    private final int resourceType;
    private final int status;
    private final String downloadUrl;
    private final String etag;
    private final String shareOwnerId;
    private final String shareHash;
    private final String sharePin;

    public DownloadQueueRow(AccountId account, String parentKey, String failureType, int failureCounter, String name,
                            String resourceId, long size, DownloadResourceType resourceType, int status,
                            String downloadUrl, String etag, String shareOwnerId, String shareHash, String sharePin) {
        // A row built from values has no id, so getId returns null; updateDownloadItem takes its
        // id as a separate argument.
        this.id = null;
        this.account = account;
        this.parentKey = parentKey;
        this.failureType = failureType;
        this.failureCounter = failureCounter;
        this.name = name;
        this.resourceId = resourceId;
        this.size = size;
        // The enum is reduced to its integer here, the same form the cursor constructor reads, so
        // rows from either path compare alike.
        this.resourceType = resourceType.getValue();
        this.status = status;
        this.downloadUrl = downloadUrl;
        this.etag = etag;
        this.shareOwnerId = shareOwnerId;
        this.shareHash = shareHash;
        this.sharePin = sharePin;
    }

    /**
     * Reads the row at the cursor's position.
     */
    public DownloadQueueRow(Cursor cursor) {
        // Every column is found by name through getColumnIndexOrThrow. A query that omits a column
        // therefore fails with IllegalArgumentException instead of reading a wrong index;
        // peekDownloadItem selects all columns. The _id is read as a string.
        id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
        account = new AccountId(cursor.getString(cursor.getColumnIndexOrThrow(Columns.ACCOUNT)));
        parentKey = cursor.getString(cursor.getColumnIndexOrThrow(Columns.PARENT_KEY));
        failureType = cursor.getString(cursor.getColumnIndexOrThrow(Columns.FAILURE_TYPE));
        failureCounter = cursor.getInt(cursor.getColumnIndexOrThrow(Columns.FAILURE_COUNTER));
        name = cursor.getString(cursor.getColumnIndexOrThrow(Columns.NAME));
        resourceId = cursor.getString(cursor.getColumnIndexOrThrow(Columns.RESOURCE_KEY));
        size = cursor.getLong(cursor.getColumnIndexOrThrow(Columns.SIZE));
        resourceType = cursor.getInt(cursor.getColumnIndexOrThrow(Columns.RESOURCE_TYPE));
        status = cursor.getInt(cursor.getColumnIndexOrThrow(Columns.STATUS));
        downloadUrl = cursor.getString(cursor.getColumnIndexOrThrow(Columns.DOWNLOAD_URL));
        etag = cursor.getString(cursor.getColumnIndexOrThrow(Columns.ETAG));
        shareOwnerId = cursor.getString(cursor.getColumnIndexOrThrow(Columns.SHARE_OWNER_ID));
        shareHash = cursor.getString(cursor.getColumnIndexOrThrow(Columns.SHARE_HASH));
        sharePin = cursor.getString(cursor.getColumnIndexOrThrow(Columns.SHARE_PIN));
    }

    public String getId() {
        return id;
    }

    public AccountId getAccount() {
        return account;
    }

    public String getParentKey() {
        return parentKey;
    }

    public String getFailureType() {
        return failureType;
    }

    public int getFailureCounter() {
        return failureCounter;
    }

    public String getName() {
        return name;
    }

    public String getResourceId() {
        return resourceId;
    }

    public long getSize() {
        return size;
    }

    public int getResourceType() {
        return resourceType;
    }

    public boolean isDirectory() {
        // Internal and external directory types both count as directories; any other stored value
        // gives false.
        return resourceType == DownloadResourceType.INTERNAL_DIRECTORY.getValue()
                || resourceType == DownloadResourceType.EXTERNAL_DIRECTORY.getValue();
    }

    public int getStatus() {
        return status;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getEtag() {
        return etag;
    }

    public String getShareOwnerId() {
        return shareOwnerId;
    }

    public String getShareHash() {
        return shareHash;
    }

    public String getSharePin() {
        return sharePin;
    }
}
