/*
 * Holds the CREATE VIEW statement that MailDB runs after all tables exist. The left outer joins
 * keep every mail row, so a mail whose account or folder row is missing still appears, with the
 * added uid and type columns NULL.
 */
package com.meltarix.portal.android.database.sql

/**
 * Database definitions for the mail_extended_view: every mail column plus the uid of its account
 * and the uid and type of its folder (the type also as "type", the name the mail list's and search's
 * click handling read).
 */
object MailExtendedView {

    const val VIEW_NAME = "mail_extended_view"
    /**
     * Aliases of the columns the view adds; read them by these names from a cursor over VIEW_NAME.
     */
    const val ACCOUNT_UID = "account_uid"
    const val FOLDER_UID = "folder_uid"
    const val FOLDER_TYPE = "folder_type"

    /**
     * The folder type is selected twice under two aliases, so code can read it either as
     * folder_type or as FolderTable.TYPE.
     */
    const val VIEW_CREATE =
        "CREATE VIEW $VIEW_NAME AS " +
            "SELECT ${MailTable.TABLE_NAME}.*, " +
            "${AccountTable.TABLE_NAME}.uid AS $ACCOUNT_UID, " +
            "${FolderTable.TABLE_NAME}.${FolderTable.UID} AS $FOLDER_UID, " +
            "${FolderTable.TABLE_NAME}.${FolderTable.TYPE} AS $FOLDER_TYPE, " +
            "${FolderTable.TABLE_NAME}.${FolderTable.TYPE} AS ${FolderTable.TYPE} " +
            "FROM ${MailTable.TABLE_NAME} " +
            "LEFT OUTER JOIN ${AccountTable.TABLE_NAME} " +
            "ON ${MailTable.TABLE_NAME}.${MailTable.ACCOUNT_ID} = ${AccountTable.TABLE_NAME}._id " +
            "LEFT OUTER JOIN ${FolderTable.TABLE_NAME} " +
            "ON ${MailTable.TABLE_NAME}.${MailTable.FOLDER_ID} = ${FolderTable.TABLE_NAME}.${FolderTable.ID}"
}
