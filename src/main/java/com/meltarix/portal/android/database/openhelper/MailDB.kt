/*
 * Creates the mail schema on first open and turns on foreign key enforcement for every connection.
 * SQLiteOpenHelper calls onConfigure on each open, then calls onCreate only when the file has no
 * schema yet. onUpgrade runs instead when DATABASE_VERSION is higher than the version stored in
 * the file.
 */
package com.meltarix.portal.android.database.openhelper

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.meltarix.portal.android.database.sql.AccountTable
import com.meltarix.portal.android.database.sql.AccountView
import com.meltarix.portal.android.database.sql.AttachmentTable
import com.meltarix.portal.android.database.sql.FolderTable
import com.meltarix.portal.android.database.sql.IdentitiesTable
import com.meltarix.portal.android.database.sql.MailExtendedView
import com.meltarix.portal.android.database.sql.MailTable
import com.meltarix.portal.android.database.sql.PermissionsTable

/**
 * The mail database file "MailDB.db": accounts, folders, mails, attachments, identities and
 * permissions, with the account and mail extended views. Foreign keys are on, so deleting an
 * account removes its folders, their mails and the mails' attachments.
 */
class MailDB(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    /**
     * SQLite starts each connection with foreign keys off, so this must run on every open for the
     * ON DELETE CASCADE rules to take effect; onConfigure runs before onCreate and onUpgrade.
     */
    override fun onConfigure(db: SQLiteDatabase) {
        super.onConfigure(db)
        db.setForeignKeyConstraintsEnabled(true)
    }

    /**
     * Tables are created before the indexes and views that refer to them, and account comes first
     * because other tables reference its _id.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(AccountTable.CREATE)
        db.execSQL(FolderTable.CREATE)
        db.execSQL(FolderTable.ADD_FOLDER_PATH_INDEX)
        db.execSQL(MailTable.CREATE)
        db.execSQL(MailTable.ADD_MAIL_INDEX)
        db.execSQL(AttachmentTable.CREATE)
        db.execSQL(IdentitiesTable.CREATE)
        db.execSQL(PermissionsTable.CREATE)
        db.execSQL(AccountView.VIEW_CREATE)
        db.execSQL(MailExtendedView.VIEW_CREATE)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Only one schema version exists so far.
    }

    companion object {
        const val DATABASE_NAME = "MailDB.db"
        /**
         * Raising this number sends existing database files through onUpgrade instead of onCreate.
         */
        private const val DATABASE_VERSION = 1
    }
}
