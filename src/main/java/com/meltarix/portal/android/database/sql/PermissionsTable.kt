/*
 * Holds the CREATE statement for permissions. Rows are tied to an account by its uid text rather
 * than by a foreign key, so deleting an account does not cascade to them.
 */
package com.meltarix.portal.android.database.sql

/**
 * Database definitions for table permissions (one row per account uid and permission name).
 */
object PermissionsTable {

    const val TABLE_NAME = "permissions"

    const val CREATE =
        "CREATE TABLE $TABLE_NAME (" +
            "_id integer primary key autoincrement," +
            "account_uid text not null," +
            "name text not null," +
            "status integer," +
            "version text" +
            ")"
}
