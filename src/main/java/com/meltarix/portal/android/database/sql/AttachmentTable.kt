/*
 * Holds column names and the CREATE statement for the attachment table, in which each row belongs
 * to one mail row through mail_id.
 */
package com.meltarix.portal.android.database.sql

/**
 * Database definitions for table attachment.
 */
object AttachmentTable {

    const val TABLE_NAME = "attachment"
    const val ID = "_id"
    const val MAIL_ID = "mail_id"
    const val CONTENT_TYPE = "content_type"
    const val NAME = "name"
    const val SIZE = "size"
    const val STATUS = "status"
    const val CONTENT_DESCRIPTION = "content_description"
    const val LOCAL_PATH_URI = "local_path_uri"
    const val ANDROID_ATTACHMENT_STORE_DATA = "android_store_data"
    const val URI = "attachment_uri"
    const val TEMPORARY_URI = "temporary_attachment_uri"
    const val ATTACHMENT_ID = "attachment_id"
    const val CID = "content_id"
    const val INLINE = "inline"

    /**
     * Deleting a mail row removes its attachments when foreign key enforcement is on for the
     * connection. Because of the unique pair, a second insert with the same attachment_id and
     * mail_id is skipped without error and the first row is kept. Rows with a null attachment_id
     * never clash, since SQLite treats nulls as distinct in unique constraints.
     */
    const val CREATE =
        "CREATE TABLE $TABLE_NAME (" +
            "$ID integer primary key autoincrement," +
            "$MAIL_ID integer not null REFERENCES ${MailTable.TABLE_NAME}(${MailTable.ID}) ON DELETE CASCADE," +
            "$CONTENT_TYPE text," +
            "$NAME text," +
            "$SIZE integer," +
            "$STATUS integer," +
            "$CONTENT_DESCRIPTION text," +
            "$LOCAL_PATH_URI text," +
            "$ANDROID_ATTACHMENT_STORE_DATA text," +
            "$URI text," +
            "$TEMPORARY_URI text," +
            "$ATTACHMENT_ID integer," +
            "$CID text," +
            "$INLINE boolean, " +
            "unique ($ATTACHMENT_ID, $MAIL_ID) ON CONFLICT IGNORE" +
            ")"
}
