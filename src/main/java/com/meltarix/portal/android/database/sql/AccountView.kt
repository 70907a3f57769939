/*
 * Defines an SQL view that lists each account row with its id under two aliases, its name and
 * description, and an unread total taken from its folders.
 */
package com.meltarix.portal.android.database.sql

/**
 * Database definitions for the account_view.
 * The view combines the data from the tables account and folder.
 */
object AccountView {

    const val VIEW_NAME = "account_view"

    @Deprecated("Is duplicate of ID")
    const val FOLDER_ACCOUNT_VIEW_ID = "uid"
    const val ID = "_id"

    @Deprecated("Is duplicate of NAME")
    const val DESCRIPTION = "description"
    const val NAME = "name"
    const val UNREAD_NUMBER = "unread_number"
    private const val UNREAD_ACCOUNT_ID = "unread_account_id"
    /**
     * Subquery giving one row per account id, with unread counts summed over folders whose type is
     * 0, 6 or 7. For example, such folders with 3 and 2 unread yield 5.
     */
    private const val UNREAD_SUM_BY_ACCOUNT =
        "SELECT ${FolderTable.TABLE_NAME}.${FolderTable.ACCOUNT_ID} AS $UNREAD_ACCOUNT_ID," +
            "SUM(${FolderTable.UNREAD_COUNT}) AS $UNREAD_NUMBER " +
            "FROM ${FolderTable.TABLE_NAME} " +
            "WHERE type IN (0,6,7) " +
            "GROUP BY ${FolderTable.ACCOUNT_ID}"

    /**
     * The left outer join keeps accounts that have no matching folders, and IfNull turns their
     * missing sum into 0.
     */
    const val VIEW_CREATE =
        "CREATE VIEW $VIEW_NAME AS " +
            "SELECT _id AS $FOLDER_ACCOUNT_VIEW_ID, " +
            "_id AS $ID, " +
            "name AS $NAME, " +
            "description AS $DESCRIPTION, " +
            "IfNull($UNREAD_NUMBER,0) AS $UNREAD_NUMBER" +
            " FROM account" +
            " LEFT OUTER JOIN ($UNREAD_SUM_BY_ACCOUNT) ON _id=$UNREAD_ACCOUNT_ID;"
}
