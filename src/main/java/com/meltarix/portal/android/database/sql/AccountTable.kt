/*
 * Holds the CREATE statement for the account table, which MailDB runs first because identities
 * references its _id.
 */
package com.meltarix.portal.android.database.sql

/**
 * Database definitions for table account.
 */
object AccountTable {

    const val TABLE_NAME = "account"

    /**
     * uid is unique, so inserting a second account with an existing uid fails. The boolean columns
     * hold 0 or 1 and start at 0.
     */
    const val CREATE =
        "CREATE TABLE $TABLE_NAME (" +
            "_id integer primary key autoincrement," +
            "uid text not null unique," +
            "name text," +
            "brand integer," +
            "description text," +
            "pgpenabled boolean DEFAULT 0," +
            "pgppossible boolean DEFAULT 0," +
            "pgpkeysync boolean DEFAULT 0" +
            ")"
}
