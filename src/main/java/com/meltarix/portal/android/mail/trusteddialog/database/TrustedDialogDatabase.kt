/*
 * SQLite helper holding one table keyed by logo id. Flags are NOT NULL integers and URLs are
 * nullable text, matching the nullable fields of TrustedSenderConfig; the DAO reads a flag as true
 * when it is nonzero. The DAO builds its queries and inserts from the companion's column names, so
 * a new column needs the schema here and the DAO mapping changed together.
 */
package com.meltarix.portal.android.mail.trusteddialog.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The trusted senders table, one row per logo id.
 */
class TrustedDialogDatabase(context: Context) :
    SQLiteOpenHelper(context, NAME, null, VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE $TABLE (" +
                "$LOGO_ID TEXT PRIMARY KEY NOT NULL, " +
                "$SHOW_AVATAR INTEGER NOT NULL, " +
                "$AVATAR_URL TEXT, " +
                "$SHOW_SENDER_NAME_LOGO INTEGER NOT NULL, " +
                "$SENDER_NAME_LOGO_URL TEXT, " +
                "$SHOW_SEAL INTEGER NOT NULL, " +
                "$SEAL_URL TEXT)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    companion object {
        /**
         * Used as the database file name.
         */
        const val NAME = "trusted_dialog"
        private const val VERSION = 1
        const val TABLE = "trusted_sender"
        const val LOGO_ID = "logo_id"
        const val SHOW_AVATAR = "show_avatar"
        const val AVATAR_URL = "avatar_url"
        const val SHOW_SENDER_NAME_LOGO = "show_sender_name_logo"
        const val SENDER_NAME_LOGO_URL = "sender_name_logo_url"
        const val SHOW_SEAL = "show_seal"
        const val SEAL_URL = "seal_url"
    }
}
