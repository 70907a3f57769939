/*
 * Holds one backup rule for a device media folder and moves it between database rows and objects:
 * one constructor reads a Folders row from a cursor, and toContentValues writes the same columns
 * back. The bucket id, name and path never change after construction, while the last photo and
 * video ids, the enabled flag and the subfolder flag can be set. Identity is the bucket id alone,
 * so equals, hashCode and hash-based collections treat two rules for one bucket as the same rule.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import android.content.ContentValues;
import android.database.Cursor;

import com.meltarix.portal.android.onlinestorage.transfer.database.tables.BackupFoldersTable.Columns;

/**
 * A media folder of the device (a media store bucket) with its backup rule: whether it is backed
 * up, whether its subfolders are included, and the ids of the last photo and video already
 * handled (-1: none yet). A row of the Folders table.
 */
public class BackupFolder {

    private final long bucketID;
    private final String bucketName;
    private final String path;
    private long lastPhotoId;
    private long lastVideoId;
    private boolean enabled;
    private boolean includeSubfolders;

    public BackupFolder(final String bucketName, final long bucketID, final String path,
                        final long lastPhotoId, final long lastVideoId,
                        final boolean enabled, final boolean includeSubfolders) {
        this.bucketID = bucketID;
        this.bucketName = bucketName;
        this.path = path;
        this.lastPhotoId = lastPhotoId;
        this.lastVideoId = lastVideoId;
        this.enabled = enabled;
        this.includeSubfolders = includeSubfolders;
    }

    /**
     * Expects the cursor to be positioned on a row; a missing required column makes
     * getColumnIndexOrThrow throw IllegalArgumentException.
     */
    public BackupFolder(final Cursor cursor) {
        bucketID = cursor.getLong(cursor.getColumnIndexOrThrow(Columns.ID));
        bucketName = cursor.getString(cursor.getColumnIndexOrThrow(Columns.NAME));
        path = cursor.getString(cursor.getColumnIndexOrThrow(Columns.PATH));
        lastPhotoId = cursor.getLong(cursor.getColumnIndexOrThrow(Columns.LAST_PHOTO_ID));
        lastVideoId = cursor.getLong(cursor.getColumnIndexOrThrow(Columns.LAST_VIDEO_ID));
        // Stored as an integer: any value above 0 means enabled, while 0 or a negative value means
        // disabled.
        enabled = cursor.getInt(cursor.getColumnIndexOrThrow(Columns.IS_ENABLED)) > 0;
        // The subfolder column is looked up leniently: a cursor without it (index -1) or with NULL
        // in it yields false instead of throwing.
        final int subfolders = cursor.getColumnIndex(Columns.INCLUDE_SUBFOLDERS);
        includeSubfolders = subfolders >= 0 && !cursor.isNull(subfolders) && cursor.getInt(subfolders) > 0;
    }

    /**
     * Writes all seven fields, the bucket id under Columns.ID included, using the same column
     * names the cursor constructor reads.
     */
    public ContentValues toContentValues() {
        final ContentValues values = new ContentValues();
        values.put(Columns.ID, bucketID);
        values.put(Columns.NAME, bucketName);
        values.put(Columns.PATH, path);
        values.put(Columns.LAST_PHOTO_ID, lastPhotoId);
        values.put(Columns.LAST_VIDEO_ID, lastVideoId);
        values.put(Columns.IS_ENABLED, enabled);
        values.put(Columns.INCLUDE_SUBFOLDERS, includeSubfolders);
        return values;
    }

    public long getBucketID() {
        return bucketID;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getPath() {
        return path;
    }

    public long getLastPhotoId() {
        return lastPhotoId;
    }

    public void setLastPhotoId(final long lastPhotoId) {
        this.lastPhotoId = lastPhotoId;
    }

    public long getLastVideoId() {
        return lastVideoId;
    }

    public void setLastVideoId(final long lastVideoId) {
        this.lastVideoId = lastVideoId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public boolean includeSubfolders() {
        return includeSubfolders;
    }

    public void setIncludeSubfolders(final boolean includeSubfolders) {
        this.includeSubfolders = includeSubfolders;
    }

    /** Two rules are the same when they are for the same bucket. */
    @Override
    public boolean equals(final Object o) {
        return this == o || (o instanceof BackupFolder && ((BackupFolder) o).bucketID == bucketID);
    }

    @Override
    public int hashCode() {
        // Hashes only the bucket id to stay consistent with equals, so changing the mutable fields
        // never moves a rule within a hash set.
        return Long.hashCode(bucketID);
    }

    @Override
    public String toString() {
        return "BackupFolder{" + bucketID + ", " + bucketName + ", " + path + ", enabled=" + enabled
                + ", subfolders=" + includeSubfolders + "}";
    }
}
