/*
 * Holds column names, the CREATE statement and a path index for the folder table, whose rows each
 * belong to one account. The unread_count and type columns feed the per-account sum in
 * AccountView, and mail rows point at folder _id.
 */
package com.meltarix.portal.android.database.sql

/**
 * Database definitions for table folder.
 */
object FolderTable {

    const val TABLE_NAME = "folder"
    const val ID = "_id"
    const val UID = "uid"
    const val ACCOUNT_ID = "account_id"
    const val NAME = "name"
    const val PATH = "path"
    /**
     * Summed per account by AccountView, which refers to it through this constant.
     */
    const val UNREAD_COUNT = "unread_count"
    const val STARRED_COUNT = "starred_count"
    const val MESSAGE_COUNT = "message_count"
    /**
     * AccountView filters on this column using the literal name type, so renaming it here alone
     * breaks that view.
     */
    const val TYPE = "type"
    const val IS_SYNC_ENABLED = "is_sync_enabled"
    const val PARENT_FOLDER_ID = "parent_folder_id"
    const val LAST_SYNCED = "last_synced"
    const val E_TAG = "etag"
    const val DEPTH = "depth"
    const val CURRENTLY_REFRESHING = "currently_refreshing"
    const val SORTING_PATH = "sorting_path"
    const val EXPIRE_DAYS = "expire_days"
    const val IS_SMART_INBOX_VIRTUAL_FOLDER = "is_smart_inbox_virtual_folder"

    /**
     * Deleting an account row cascades to its folders when foreign keys are enforced.
     * parent_folder_id has no REFERENCES clause, so removing a parent leaves its children pointing
     * at a missing id. There is no unique constraint, so duplicate uids within one account are
     * accepted.
     */
    const val CREATE =
        "CREATE TABLE $TABLE_NAME (" +
            "$ID integer primary key autoincrement," +
            "$UID integer not null," +
            "$ACCOUNT_ID integer not null REFERENCES account(_id) ON DELETE CASCADE," +
            "$NAME text," +
            "$PATH text," +
            "$UNREAD_COUNT integer," +
            "$STARRED_COUNT integer," +
            "$MESSAGE_COUNT integer," +
            "$TYPE integer," +
            "$IS_SYNC_ENABLED boolean," +
            "$PARENT_FOLDER_ID integer," +
            "$LAST_SYNCED integer," +
            "$E_TAG text," +
            "$DEPTH integer," +
            "$CURRENTLY_REFRESHING boolean," +
            "$SORTING_PATH text," +
            "$EXPIRE_DAYS integer DEFAULT 0," +
            "$IS_SMART_INBOX_VIRTUAL_FOLDER boolean DEFAULT 0 " +
            ")"

    /**
     * IF NOT EXISTS lets this run again on a database that already has the index.
     */
    const val ADD_FOLDER_PATH_INDEX = "CREATE INDEX IF NOT EXISTS folder_path_index ON $TABLE_NAME ($PATH)"
}
