/*
 * Opens the transfer.db SQLite file through SQLiteOpenHelper. On first open it creates the backup
 * folder, upload and download tables. When the stored version is older, it runs each table's
 * version-gated migrations. deleteDatabaseFile removes the file.
 */
package com.meltarix.portal.android.onlinestorage.transfer.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meltarix.portal.android.onlinestorage.transfer.database.tables.BackupFoldersTable;
import com.meltarix.portal.android.onlinestorage.transfer.database.tables.DownloadTable;
import com.meltarix.portal.android.onlinestorage.transfer.database.tables.UploadTable;

/**
 * Takes care of the local sqlite database, for storing upload records, automatic gallery backup folders and
 * other transfer related information
 */
public class TransferDatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "transfer.db";
    /**
     * Raising this makes the framework call onUpgrade on existing databases, and each table step
     * compares it with the version that introduced its change.
     */
    private static final int DATABASE_VERSION = 4;

    private final Context context;
    private final BackupFoldersTable backupFoldersTable;
    private final UploadTable uploadTable;
    private final DownloadTable downloadTable;

    public TransferDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
        this.context = context;
        backupFoldersTable = new BackupFoldersTable();
        uploadTable = new UploadTable();
        downloadTable = new DownloadTable();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        backupFoldersTable.createTable(db);
        uploadTable.createTable(db);
        downloadTable.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every step runs its own version check, so one call covers any jump. From 3 to 4 only the
        // two addExternalShares calls change anything, while from 1 to 4 all four do.
        uploadTable.addDateTakenColumn(db, oldVersion, newVersion);
        backupFoldersTable.upgradeTable(db, oldVersion, newVersion);
        downloadTable.addExternalShares(db, oldVersion, newVersion);
        uploadTable.addExternalShares(db, oldVersion, newVersion);
    }

    public void deleteDatabaseFile() {
        // Closing first releases this helper's open connection before the file is deleted.
        close();
        context.deleteDatabase(DB_NAME);
    }
}
