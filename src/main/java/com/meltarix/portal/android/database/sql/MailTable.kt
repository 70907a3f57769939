/*
 * Holds column names, the CREATE statement and a uid index for the mail table, whose rows are
 * keyed by uid, folder_id and account_id. Mail rows reference folder _id with a cascading delete,
 * folders reference accounts, and attachments reference mails. With foreign keys enforced,
 * removing an account therefore clears its folders, mails and attachments in turn. Columns
 * declared boolean get numeric affinity in SQLite and hold 0 or 1.
 */
package com.meltarix.portal.android.database.sql

/**
 * Database definitions for table mail.
 */
object MailTable {

    const val TABLE_NAME = "mail"
    const val ID = "_id"
    const val UID = "uid"
    /**
     * This is the only column with a foreign key; account_id is stored without a reference.
     */
    const val FOLDER_ID = "folder_id"
    const val ACCOUNT_ID = "account_id"
    const val SUBJECT = "subject"
    const val SENDER = "sender"
    /**
     * A column named plain from would clash with the SQL keyword and need quoting in every
     * statement.
     */
    const val FROM = "from_column"
    const val TO = "to_column"
    const val CC = "cc"
    const val REPLY_TO = "reply_to_column"
    const val BCC = "bcc"
    const val DATE = "date"
    const val INTERNAL_DATE = "internal_date"
    const val PRIORITY = "priority"
    const val DISPOSITION_NOTIFICATION_REQUESTED = "disposition_notification_requested"
    const val DISPOSITION_NOTIFICATION_EXPECTED = "disposition_notification_expected"

    @Deprecated(
        "Format date in ViewModel instead",
        level = DeprecationLevel.WARNING,
    )
    /**
     * Although deprecated, this column and DATE_TIME_FORMATTED are still added by CREATE, which
     * interpolates both constants, so removing the constants alone breaks CREATE.
     */
    const val DATE_DATE_FORMATTED = "date_date_formatted"

    @Deprecated(
        "Format time in ViewModel instead",
        level = DeprecationLevel.WARNING,
    )
    const val DATE_TIME_FORMATTED = "date_time_formatted"
    /**
     * Stored in the column body, which is separate from BODY_URI, whose column is mailBodyURI;
     * CREATE adds both.
     */
    const val LOCAL_BODY_URI = "body"
    const val SIGNATURE = "signature"
    const val QUOTED_BODY = "quotedBody"
    const val TEXT_BODY = "textbody"
    const val PREVIEW = "preview"
    const val HAS_ATTACHMENTS = "has_attachments"
    const val HAS_NON_INLINE_ATTACHMENTS = "has_non_inline_attachments"
    const val UNREAD = "unread"
    const val FORWARDED = "forwarded"
    const val ANSWERED = "answered"
    const val STARRED = "starred"
    const val SYNC_STATUS = "sync_status"
    const val IS_SYNCED = "is_synced"
    const val IS_VISIBLE = "is_visible"
    /**
     * Declared integer, unlike the boolean flags around it, so it can hold values other than 0 and
     * 1.
     */
    const val HIDDEN = "hidden"
    const val SEAL_URI = "seal_uri"
    const val TRUSTED_LOGO = "trusted_logo"
    const val TRUSTED_CHECK_ID = "trusted_check_id"
    const val TRUSTED_LOGO_ID = "trusted_logo_id"
    const val BODY_URI = "mailBodyURI"
    const val TRUSTED = "trusted"
    const val SHOW_PICTURES = "show_pictures"
    const val HAS_IMAGES = "has_images"
    /**
     * Despite the flag-like name, this is an integer defaulting to 5, while PREVIEW_DOWNLOADED
     * defaults to 0.
     */
    const val BODY_DOWNLOADED = "body_downloaded"
    const val PREVIEW_DOWNLOADED = "preview_downloaded"
    const val PGP_TYPE = "pgpType"
    const val HAS_HTML_DISPLAY_PART = "has_html_display_part"
    const val HAS_DISPLAY_PARTS = "has_display_parts"
    /**
     * The column is mail_type, a text column defaulting to 'email'.
     */
    const val TYPE = "mail_type"
    const val IS_SHOPPING = "is_shopping"
    const val IS_NEWSLETTER = "is_newsletter"
    const val IS_ENERGY = "is_energy"
    const val IS_CONVERSATION = "is_conversation"
    const val IS_SOCIAL_MEDIA = "is_social_media"
    const val SHOWN_AS_NOTIFICATION = "shown_as_notification"
    const val ENERGY_PROVIDER_CLASS = "energy_provider_class"
    const val IS_DATING = "is_dating"
    const val NEWSLETTER_UNSUBSCRIBE_URI = "newsletter_unsubscribe_uri"
    const val IS_ONE_CLICK_NEWSLETTER_UNSUBSCRIPTION = "is_newsletter_one_click_unsubscription"

    /**
     * The unique triple uses ON CONFLICT REPLACE. Inserting uid 42 again for folder 3 and account
     * 1 deletes the old row and inserts the new one. Columns left out of the insert then take
     * their defaults, for example starred null and body_downloaded 5, instead of keeping the old
     * values.
     */
    const val CREATE =
        "CREATE TABLE $TABLE_NAME (" +
            "$ID integer primary key autoincrement," +
            "$UID text not null," +
            "$FOLDER_ID integer not null, $ACCOUNT_ID integer not null," +
            "$SUBJECT text," +
            "$SENDER text," +
            "$FROM text," +
            "$REPLY_TO text," +
            "$TO text," +
            "$CC text," +
            "$BCC text," +
            "$DATE integer," +
            "$INTERNAL_DATE integer," +
            "$PRIORITY integer," +
            "$DISPOSITION_NOTIFICATION_REQUESTED boolean," +
            "$DISPOSITION_NOTIFICATION_EXPECTED boolean," +
            "$DATE_DATE_FORMATTED text," +
            "$DATE_TIME_FORMATTED text," +
            "$LOCAL_BODY_URI text," +
            "$SIGNATURE text," +
            "$QUOTED_BODY text," +
            "$TEXT_BODY text," +
            "$PREVIEW text," +
            "$HAS_ATTACHMENTS boolean," +
            "$HAS_NON_INLINE_ATTACHMENTS boolean," +
            "$UNREAD boolean," +
            "$FORWARDED boolean," +
            "$ANSWERED boolean," +
            "$STARRED boolean," +
            "$SYNC_STATUS integer," +
            "$IS_SYNCED boolean," +
            "$IS_VISIBLE boolean," +
            "$HIDDEN integer," +
            "$SEAL_URI text," +
            "$TRUSTED_LOGO text," +
            "$TRUSTED_CHECK_ID text," +
            "$TRUSTED_LOGO_ID text," +
            "$BODY_URI text," +
            "$TRUSTED boolean," +
            "$SHOW_PICTURES boolean," +
            "$HAS_IMAGES boolean," +
            "$BODY_DOWNLOADED integer DEFAULT 5, " +
            "$PREVIEW_DOWNLOADED integer DEFAULT 0, " +
            "$PGP_TYPE text, " +
            "$HAS_HTML_DISPLAY_PART boolean, " +
            "$HAS_DISPLAY_PARTS boolean, " +
            "$TYPE text DEFAULT 'email', " +
            "$IS_SHOPPING boolean DEFAULT 0," +
            "$IS_NEWSLETTER boolean DEFAULT 0," +
            "$IS_ENERGY boolean DEFAULT 0," +
            "$IS_CONVERSATION boolean DEFAULT 0," +
            "$IS_SOCIAL_MEDIA boolean DEFAULT 0," +
            "$IS_DATING boolean DEFAULT 0," +
            "$SHOWN_AS_NOTIFICATION boolean DEFAULT 0," +
            "$ENERGY_PROVIDER_CLASS text, " +
            "$NEWSLETTER_UNSUBSCRIBE_URI text," +
            "$IS_ONE_CLICK_NEWSLETTER_UNSUBSCRIPTION boolean DEFAULT 0, " +
            "unique ($UID, $FOLDER_ID, $ACCOUNT_ID) ON CONFLICT REPLACE, " +
            "FOREIGN KEY ($FOLDER_ID) REFERENCES ${FolderTable.TABLE_NAME}(${FolderTable.ID}) ON DELETE CASCADE " +
            ")"

    /**
     * Indexes uid on its own, and IF NOT EXISTS makes rerunning it harmless.
     */
    const val ADD_MAIL_INDEX = "CREATE INDEX IF NOT EXISTS mail_index ON $TABLE_NAME ($UID)"
}
