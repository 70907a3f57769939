/*
 * Holds the CREATE statement for identities, whose rows belong to an account and are removed with
 * it by ON DELETE CASCADE once MailDB has enabled foreign keys.
 */
package com.meltarix.portal.android.database.sql

/**
 * Database definitions for table identities (the sender addresses of an account).
 */
object IdentitiesTable {

    const val TABLE_NAME = "identities"

    /**
     * The column names must match those IdentityEntityConverter reads, because a renamed flag
     * column would silently read as false there; email is the only required text column.
     */
    const val CREATE =
        "CREATE TABLE $TABLE_NAME (" +
            "_id integer primary key autoincrement," +
            "account_id integer not null REFERENCES ${AccountTable.TABLE_NAME}(_id) ON DELETE CASCADE," +
            "uri text," +
            "email text not null," +
            "personal text," +
            "status text," +
            "type text," +
            "pgpEnabled boolean DEFAULT 0," +
            "defaultSenderAddress boolean DEFAULT 0," +
            "defaultReceiverAddress boolean DEFAULT 0," +
            "signature text," +
            "entryDate text," +
            "deletable boolean DEFAULT 0" +
            ")"
}
