package com.meltarix.portal.android.onlinestorage.mediabackup;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.meltarix.portal.android.lib.util.Io;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

/**
 * DB class for the synchronization status information of the backup
 *
 * All insert, update and delete calls that take a listener are performed on a single separate thread.
 * The listener is notified when the operation completes. The
 * callbacks are performed from the background thread, not the main thread.
 *
 * All query calls without a listener are performed on whichever thread that calls the query methods.
 * A listener can be provided in place of returning the result synchronously
 * if a call from the main thread is necessary.
 */
public class SyncDatabaseHelper {

    /**
     * Callback for non-bulk DB modification operations
     */
    public interface OnWriteOperationFinishedListener {
        /**
         * @param affectedRowId the id of the affected row or the number of affected rows
         */
        void onDatabaseModificationOperationFinished(long affectedRowId);
    }

    /**
     * Callback for bulk DB modification operations
     */
    public interface OnBulkWriteOperationFinishedListener {
        /**
         * @param affectedRows the list of affected row IDs
         */
        void onBulkDatabaseModificationOperationFinished(List<Long> affectedRows);
    }

    /**
     * Callback for query operations
     */
    public interface OnReadOperationFinishedListener {
        /**
         *
         * @param result the query result entries
         */
        void onReadOperationFinished(List<BackupFolder> result);
    }

    static final String WHERE_ID_EQUALS_CLAUSE = "id = ?";

    private final SQLiteOpenHelper openHelper;

    // asynchronous modification operations are serialized on a single thread
    final ExecutorService writeOperationExecutor;

    // asynchronous queries may run in parallel
    final ExecutorService readOperationExecutor;

    /**
     * Ctor
     * @param openHelper the database interface to use
     */
    public SyncDatabaseHelper(SQLiteOpenHelper openHelper) {
        this.openHelper = openHelper;

        // One thread keeps asynchronous writes in submission order, so an insert queued before an
        // update of the same folder always runs first.
        writeOperationExecutor = Executors.newSingleThreadExecutor();
        // Reads may run in parallel and are not ordered against queued writes, so an asynchronous
        // query can miss a write submitted just before it.
        readOperationExecutor = Executors.newCachedThreadPool();
    }

    /**
     * Insert a new folder in DB
     * @param folder folderToInsert
     * @param listener listener
     */
    public void insertFolder(final BackupFolder folder,
                             final OnWriteOperationFinishedListener listener) {
        writeOperationExecutor.execute(() -> performInsertFolder(folder, listener));
    }

    /**
     * Insert a new folder in DB
     * @param folder the folder to insert
     * @return the bucket ID of the inserted folder or -1
     */
    public long insertFolder(final BackupFolder folder) {
        // Runs on the calling thread, so it must not be called from the main thread.
        return performInsertFolder(folder, null);
    }

    private long performInsertFolder(final BackupFolder folder,
                                     final OnWriteOperationFinishedListener listener) {
        // -1 is returned and the listener is never called when folder is null, so asynchronous
        // callers wait forever for a null folder.
        long result = -1;

        if (folder != null) {
            SQLiteDatabase database = openHelper.getWritableDatabase();

            try {
                database.beginTransaction();
                // insert or replace old values
                result = database.insertWithOnConflict("Folders",
                        null, folder.toContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }

            // report the bucket id instead of the row id
            if (result != -1) {
                // Callers get the folder's bucket id rather than the SQLite row id, so the
                // returned value can be used directly in the "id = ?" clauses; -1 still means the
                // insert failed.
                result = folder.getBucketID();
            }

            if (listener != null) {
                // The listener runs on the calling thread, which is the write executor thread for
                // asynchronous calls, never the main thread.
                listener.onDatabaseModificationOperationFinished(result);
            }

            Timber.d("Inserted " + result + " into Folders table");
        }

        return result;
    }

    /**
     * Insert a list of folders
     * @param toInsert the list of folders to insert
     * @return the IDs of inserted items
     */
    public List<Long> insertFolders(final List<BackupFolder> toInsert) {
        return performInsertFolders(toInsert, null);
    }

    private List<Long> performInsertFolders(final List<BackupFolder> toInsert,
                                            final OnBulkWriteOperationFinishedListener listener) {
        List<Long> insertResults = new ArrayList<>();

        // A null list returns an empty list and skips the listener; an empty list still opens and
        // commits an empty transaction.
        if (toInsert != null) {
            SQLiteDatabase database = openHelper.getWritableDatabase();
            try {
                // All inserts share one transaction: if one throws, none of the folders are kept,
                // while a -1 result alone does not roll back the others.
                database.beginTransaction();

                for (BackupFolder folder : toInsert) {
                    // insert or replace old values
                    long result = database.insertWithOnConflict("Folders",
                            null,
                            folder.toContentValues(),
                            SQLiteDatabase.CONFLICT_REPLACE);
                    // only add successful inserts
                    if (result != -1) {
                        // Failed inserts are dropped, so the returned list may be shorter than
                        // toInsert and its positions do not match the input positions.
                        insertResults.add(folder.getBucketID());
                    }
                }

                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }

            if (listener != null) {
                listener.onBulkDatabaseModificationOperationFinished(insertResults);
            }

            Timber.d("Inserted " + insertResults.size() + " items into Folders table");
        }

        return insertResults;
    }

    /**
     * Update is_enabled column of the specified folder
     * @param bucketToUpdate the BackupFolder entry to edit
     * @param isEnabled the new boolean backup value of this folder
     * @return the number of affected rows
     */
    public long updateFolderBackupEnabled(final BackupFolder bucketToUpdate,
                                          final boolean isEnabled) {
        // The passed folder is changed in place before it is written, so the caller's object
        // reflects the new state even if the update matches no row.
        bucketToUpdate.setEnabled(isEnabled);

        // reset lastPhotoId and lastVideoId to trigger re-evaluation of all media file in this folder
        if (!isEnabled) {
            // Disabling resets both markers to -1 so that a later re-enable re-evaluates every
            // media file in the folder; enabling keeps the stored markers.
            bucketToUpdate.setLastPhotoId(-1L);
            bucketToUpdate.setLastVideoId(-1L);
        }

        return updateFolder(bucketToUpdate);
    }

    /**
     * Update the specified folder
     * @param bucketToUpdate the BackupFolder entry to edit
     * @return the number of affected rows
     */
    public long updateFolder(final BackupFolder bucketToUpdate) {
        return performUpdateFolder(bucketToUpdate,
                WHERE_ID_EQUALS_CLAUSE,
                new String[]{String.valueOf(bucketToUpdate.getBucketID())},
                null);
    }

    /**
     * Update the specified folder
     * @param bucketToUpdate the BackupFolder entry to edit
     * @param listener listener
     */
    public void updateFolder(final BackupFolder bucketToUpdate,
                             final OnWriteOperationFinishedListener listener) {
        // The where args are built inside the task, so the bucket id is read when the task runs,
        // not when it is queued; changes to the folder in between are written too.
        writeOperationExecutor.execute(() -> performUpdateFolder(bucketToUpdate,
                WHERE_ID_EQUALS_CLAUSE,
                new String[]{String.valueOf(bucketToUpdate.getBucketID())},
                listener));
    }

    private long performUpdateFolder(final BackupFolder folder,
                                     final String whereClause,
                                     final String[] whereArgs,
                                     final OnWriteOperationFinishedListener listener) {
        // 0 means nothing was updated or folder was null; the listener is skipped for a null
        // folder.
        long result = 0;

        if (folder != null) {
            SQLiteDatabase database = openHelper.getWritableDatabase();

            try {
                database.beginTransaction();
                // insert or replace old values
                result = database.updateWithOnConflict("Folders",
                        folder.toContentValues(),
                        whereClause,
                        whereArgs,
                        SQLiteDatabase.CONFLICT_REPLACE);

                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }

            if (listener != null) {
                listener.onDatabaseModificationOperationFinished(result);
            }

            Timber.d("Updated " + result + " rows in Folders table");
        }


        return result;
    }

    /**
     * Update a list of folders
     * @param toUpdate the list of folders to update
     * @param listener listener
     */
    public void updateFolders(final List<BackupFolder> toUpdate,
                              final OnWriteOperationFinishedListener listener) {
        writeOperationExecutor.execute(() -> performUpdateFolders(toUpdate,
                WHERE_ID_EQUALS_CLAUSE,
                formWhereIdArgs(toUpdate),
                listener));
    }

    /**
     * Update a list of folders
     * @param toUpdate the list of folders to update
     * @return number of updated rows
     */
    public long updateFolders(final List<BackupFolder> toUpdate) {
        return performUpdateFolders(toUpdate, WHERE_ID_EQUALS_CLAUSE, formWhereIdArgs(toUpdate), null);
    }

    private long performUpdateFolders(final List<BackupFolder> toUpdate,
                                      final String whereClause,
                                      final List<String[]> whereArgs,
                                     final OnWriteOperationFinishedListener listener) {
        long result = 0;

        if (toUpdate != null) {
            SQLiteDatabase database = openHelper.getWritableDatabase();
            try {
                database.beginTransaction();

                int counter = 0;
                // Folder and where args are walked in step via counter; whereArgs must hold at
                // least as many entries as toUpdate or get() throws and the transaction rolls
                // back.
                for (BackupFolder folder : toUpdate) {
                    // insert or replace old values
                    long rows = database.updateWithOnConflict("Folders",
                            folder.toContentValues(),
                            whereClause,
                            whereArgs.get(counter),
                            SQLiteDatabase.CONFLICT_REPLACE);

                    // Only positive counts are summed, so the total is the number of rows actually
                    // matched across all folders, e.g. three folders matching 1, 0 and 1 rows give
                    // 2.
                    if (rows > 0) {
                        result += rows;
                    }

                    counter++;
                }

                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }

            if (listener != null) {
                listener.onDatabaseModificationOperationFinished(result);
            }

            Timber.d("Updated " + result + " rows in Folders table");
        }

        return result;
    }

    /**
     * Query all backup folders
     * @return list of BackupFolders, never null
     */
    public List<BackupFolder> queryAllFolders() {
        return performQueryAllFolders(null);
    }

    /**
     * Query all backup folders
     * @param listener listener
     */
    public void queryAllFolders(final OnReadOperationFinishedListener listener) {
        readOperationExecutor.execute(() -> performQueryAllFolders(listener));
    }

    private List<BackupFolder> performQueryAllFolders(final OnReadOperationFinishedListener listener) {
        List<BackupFolder> result;

        // Results are sorted by name ignoring case; the cursor is closed by try-with-resources
        // after getListFromCursor has already closed it, which is harmless.
        try (Cursor c = openHelper.getReadableDatabase().query(false,
                "Folders",
                null,
                null,
                null,
                null,
                null,
                "name COLLATE NOCASE",
                null)) {
            result = getListFromCursor(c);
        }

        if (listener != null) {
            listener.onReadOperationFinished(result);
        }

        return result;
    }

    /**
     * Find number of enabled backup folders
     * @return number of enabled backup folders or 0
     */
    public int  countEnabledBackupFolders() {
        int result;

        try (Cursor c = openHelper.getReadableDatabase().query(false,
                "Folders",
                new String[]{"COUNT (id)"},
                "is_enabled > 0 ",
                null,
                null,
                null,
                null,
                null)) {
            result = getCountFromCursor(c);
        }

        return result;

    }

    /**
     * Find number of backup folders
     * @return number of folders that can be backed up or 0
     */
    public int  countAllBackupFolders() {
        int result;

        try (Cursor c = openHelper.getReadableDatabase().query(false,
                "Folders",
                new String[]{"COUNT (id)"},
                null,
                null,
                null,
                null,
                null,
                null)) {
            result = getCountFromCursor(c);
        }

        return result;
    }

    /**
     * Query all backup folders that are enabled for media backup
     * @return enabled backup folders
     */
    public List<BackupFolder> queryEnabledFolders() {
        List<BackupFolder> result;

        try (Cursor c = openHelper.getReadableDatabase().query(false,
                "Folders",
                null,
                "is_enabled > 0 ",
                null,
                null,
                null,
                null,
                null)) {
            result = getListFromCursor(c);
        }

        return result;
    }

    /**
     * Query all backup folders that have sub-folders included to the backup
     * @return list of BackupFolders, never null
     */
    public List<BackupFolder> querySubfolderIncludedFolders() {
        List<BackupFolder> result;

        try (Cursor c = openHelper.getReadableDatabase().query(false,
                "Folders",
                null,
                "include_subfolders > 0 ",
                null,
                null,
                null,
                null,
                null)) {
            result = getListFromCursor(c);
        }

        return result;
    }

    /**
     * Returns 0 for a null cursor or an empty result; the cursor is closed here regardless of
     * outcome.
     */
    private int getCountFromCursor(final Cursor c) {
        int result = 0;

        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    result = c.getInt(0);
                }
            } finally {
                Io.closeQuietly(c);
            }
        }

        return result;
    }

    private List<BackupFolder> getListFromCursor(final Cursor cursor) {
        List<BackupFolder> result = new ArrayList<>();

        if (cursor != null) {
            try {
               // moveToNext from the initial position before the first row visits every row,
               // including the first.
               while (cursor.moveToNext()) {
                   result.add(new BackupFolder(cursor));
               }
            } finally {
                Io.closeQuietly(cursor);
            }
        }

        return result;
    }

    /**
     * Remove all last media IDs
     */
    public void resetAllMediaIds() {
        // Runs on the write executor with no transaction and no callback, so callers cannot tell
        // when it finished; it is still ordered after writes queued earlier.
        writeOperationExecutor.execute(() -> {
            SQLiteDatabase database = openHelper.getWritableDatabase();

            ContentValues cv = new ContentValues();
            cv.put("last_photo_id", -1);
            cv.put("last_video_id", -1);

            database.update("Folders",
                    cv,
                    null,
                    null);
        });
    }

    /**
     * Delete all rows from the table
     * @return number of deleted rows
     */
    public int deleteAllFolders() {
        // Null clause and args take the delete-everything branch.
        return performDeleteFolders(null, null, null);
    }

    /**
     * Delete all rows from the table
     */
    public void deleteAllFolders(final OnWriteOperationFinishedListener listener) {
        writeOperationExecutor.execute(() -> performDeleteFolders(null, null, listener));
    }

    /**
     * Delete all specified rows from the table
     * @param toDelete rows to delete, identified by bucketId value
     * @return the number of deleted rows
     */
    public int deleteFolders(List<BackupFolder> toDelete) {
        return performDeleteFolders(WHERE_ID_EQUALS_CLAUSE,
                formWhereIdArgs(toDelete),
                null);
    }
    /**
     * Delete all specified rows from the table
     * @param toDelete rows to delete, identified by bucketId value
     */
    public void deleteFolders(List<BackupFolder> toDelete, OnWriteOperationFinishedListener listener) {
        writeOperationExecutor.execute(() -> performDeleteFolders(WHERE_ID_EQUALS_CLAUSE,
                formWhereIdArgs(toDelete),
                listener));
    }

    private int performDeleteFolders(final String whereClause,
                                     final List<String[]> whereArgs,
                                     final OnWriteOperationFinishedListener listener) {
        int result = 0;

        SQLiteDatabase database = openHelper.getWritableDatabase();

        try {
            database.beginTransaction();
            // A null or empty clause, or null args, deletes every row; otherwise one DELETE per
            // args entry, summing the counts, all inside one transaction so a failure rolls back
            // every delete.
            if (TextUtils.isEmpty(whereClause) || (whereArgs == null)) {
                result = database.delete("Folders", null, null);
            } else {
                for (String[] args : whereArgs) {
                    result += database.delete("Folders", whereClause, args);
                }
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        if (listener != null) {
            listener.onDatabaseModificationOperationFinished(result);
        }

        Timber.d("Deleted " + result + " rows in Folders table");
        return result;
    }

    private List<String[]> formWhereIdArgs(List<BackupFolder> folders) {
        List<String[]> result = new ArrayList<>();
        // 1 to 1 mapping from where arg to rows
        for (BackupFolder folder:folders) {
            result.add(new String[]{String.valueOf(folder.getBucketID())});
        }

        return result;
    }

    /**
     * Runs synchronously on the caller's thread without going through the write executor, so it is
     * not ordered against queued asynchronous writes.
     */
    public void emptyDatabase() {
        openHelper.getWritableDatabase().delete("Folders", null, null);
    }
}
