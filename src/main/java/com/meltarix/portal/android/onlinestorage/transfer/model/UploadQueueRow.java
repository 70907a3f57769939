/*
 * Holds one upload queue row as immutable values, built either from values about to be stored or
 * from the row under a database cursor over the upload table. Nothing changes after construction,
 * so readers only use the getters. The cursor constructor looks up every column by name through
 * getColumnIndexOrThrow, so a missing column fails with IllegalArgumentException. The two nullable
 * integer columns are read through isNull, so an SQL NULL stays null instead of turning into a
 * number.
 */
package com.meltarix.portal.android.onlinestorage.transfer.model;

import android.database.Cursor;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.transfer.database.tables.UploadTable.Columns;

/**
 * One row of the upload queue table. A media id of -1 marks a manual upload, any other one an
 * automatic upload of that media item.
 */
public class UploadQueueRow {

    /**
     * Database row id; null for rows built from values, set only when the row is read back through
     * a cursor.
     */
    private final String id;
    private final AccountId account;
    private final String cacheResourceUri;
    /**
     * Boxed so "no resolution chosen" (null) stays distinct from any stored integer.
     */
    private final Integer conflictResolution;
    private final String failureType;
    private final int failureCounter;
    private final String name;
    private final String parentResourceId;
    private final String resourceId;
    private final String dataUri;
    private final long size;
    private final int status;
    private final String uploadUrl;
    private final String checksum;
    private final boolean newFile;
    private final long mediaId;
    /**
     * Boxed for the same reason: null means the column holds no date, not time zero.
     */
    private final Long dateTaken;
    private final int filetype;
    private final String shareOwnerId;
    private final String shareHash;
    private final String sharePin;

    /**
     * Builds a row that has no database id yet, as the id is only known once the row has been read
     * from the table.
     */
    public UploadQueueRow(AccountId account, String cacheResourceUri, Integer conflictResolution, String failureType,
                          int failureCounter, String name, String parentResourceId, String resourceId, String dataUri,
                          long size, int status, String uploadUrl, String checksum, boolean newFile, long mediaId,
                          Long dateTaken, int filetype, String shareOwnerId, String shareHash, String sharePin) {
        // Left null here; only the cursor constructor fills it from the "_id" column.
        this.id = null;
        this.account = account;
        this.cacheResourceUri = cacheResourceUri;
        this.conflictResolution = conflictResolution;
        this.failureType = failureType;
        this.failureCounter = failureCounter;
        this.name = name;
        this.parentResourceId = parentResourceId;
        this.resourceId = resourceId;
        this.dataUri = dataUri;
        this.size = size;
        this.status = status;
        this.uploadUrl = uploadUrl;
        this.checksum = checksum;
        this.newFile = newFile;
        this.mediaId = mediaId;
        this.dateTaken = dateTaken;
        this.filetype = filetype;
        this.shareOwnerId = shareOwnerId;
        this.shareHash = shareHash;
        this.sharePin = sharePin;
    }

    /**
     * Reads the row at the cursor's position.
     */
    public UploadQueueRow(Cursor cursor) {
        // Reads only the row the cursor currently points at; the caller must have moved the cursor
        // onto a valid row first.
        id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
        account = new AccountId(cursor.getString(cursor.getColumnIndexOrThrow(Columns.ACCOUNT)));
        cacheResourceUri = cursor.getString(cursor.getColumnIndexOrThrow(Columns.CACHE_DATA_URI));
        int conflictIndex = cursor.getColumnIndexOrThrow(Columns.CONFLICT_RESOLUTION);
        // Checking isNull before getInt keeps a NULL apart from a stored 0.
        conflictResolution = cursor.isNull(conflictIndex) ? null : cursor.getInt(conflictIndex);
        failureType = cursor.getString(cursor.getColumnIndexOrThrow(Columns.FAILURE_TYPE));
        failureCounter = cursor.getInt(cursor.getColumnIndexOrThrow(Columns.FAILURE_COUNTER));
        name = cursor.getString(cursor.getColumnIndexOrThrow(Columns.NAME));
        parentResourceId = cursor.getString(cursor.getColumnIndexOrThrow(Columns.PARENT_KEY));
        resourceId = cursor.getString(cursor.getColumnIndexOrThrow(Columns.RESOURCE_ID));
        dataUri = cursor.getString(cursor.getColumnIndexOrThrow(Columns.DATA_URI));
        size = cursor.getLong(cursor.getColumnIndexOrThrow(Columns.SIZE));
        status = cursor.getInt(cursor.getColumnIndexOrThrow(Columns.STATUS));
        uploadUrl = cursor.getString(cursor.getColumnIndexOrThrow(Columns.UPLOAD_URL));
        checksum = cursor.getString(cursor.getColumnIndexOrThrow(Columns.CHECKSUM));
        // The flag is stored as an integer; any non-zero value counts as true, so 0 gives false
        // and 1 gives true.
        newFile = cursor.getInt(cursor.getColumnIndexOrThrow(Columns.IS_NEW_FILE)) != 0;
        mediaId = cursor.getLong(cursor.getColumnIndexOrThrow(Columns.MEDIA_ID));
        int dateIndex = cursor.getColumnIndexOrThrow(Columns.DATE_TAKEN);
        // Same null handling as the conflict resolution column, for a long value.
        dateTaken = cursor.isNull(dateIndex) ? null : cursor.getLong(dateIndex);
        filetype = cursor.getInt(cursor.getColumnIndexOrThrow(Columns.FILE_TYPE));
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

    public String getCacheResourceUri() {
        return cacheResourceUri;
    }

    public Integer getConflictResolution() {
        return conflictResolution;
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

    public String getParentResourceId() {
        return parentResourceId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getDataUri() {
        return dataUri;
    }

    public long getSize() {
        return size;
    }

    public int getStatus() {
        return status;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public String getChecksum() {
        return checksum;
    }

    public boolean isNewFile() {
        return newFile;
    }

    public long getMediaId() {
        return mediaId;
    }

    public Long getDateTaken() {
        return dateTaken;
    }

    public int getFiletype() {
        return filetype;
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
