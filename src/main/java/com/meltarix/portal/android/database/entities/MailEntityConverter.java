/*
 * Maps rows of a mail table between Android Cursor rows and MailEntity objects, and turns a
 * MailEntity back into ContentValues for writing. Each conversion exists twice, as an instance
 * method and as a static method with the same body, so callers can use either form. Every row read
 * goes through the static read helpers at the bottom. They look a column up by name and fall back
 * to 0, false or null when the cursor's projection lacks that column. The write side uses the same
 * column name strings as the read side.
 */
package com.meltarix.portal.android.database.entities;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * The class has no fields, so one instance can be shared freely, and the static methods need no
 * instance at all.
 */
public class MailEntityConverter {
    /**
     * Builds one MailEntity from the row the cursor is currently on, so the caller must have moved
     * the cursor onto a row first. The arguments are positional, so their order must match the
     * MailEntity constructor's parameter order, and a new column needs its read added at the
     * matching position. Nullable columns use the boxed readers and give null for SQL NULL.
     * Boolean columns become false when the stored integer is anything but 1, so 0, 2 or -1 all
     * give false. Only internal_date uses the primitive readLong, so a missing internal_date
     * column yields 0 rather than null.
     */
    public MailEntity toSingleRow(Cursor cursor) { return new MailEntity(
        readBoxedLong(cursor, "_id"),
        readString(cursor, "uid"),
        readBoxedLong(cursor, "folder_id"),
        readBoxedLong(cursor, "account_id"),
        readString(cursor, "subject"),
        readString(cursor, "sender"),
        readString(cursor, "from_column"),
        readString(cursor, "reply_to_column"),
        readString(cursor, "to_column"),
        readString(cursor, "cc"),
        readString(cursor, "bcc"),
        readBoxedLong(cursor, "date"),
        readLong(cursor, "internal_date"),
        readBoxedInt(cursor, "priority"),
        readBoolean(cursor, "disposition_notification_requested"),
        readBoolean(cursor, "disposition_notification_expected"),
        readString(cursor, "date_date_formatted"),
        readString(cursor, "date_time_formatted"),
        readString(cursor, "body"),
        readString(cursor, "signature"),
        readString(cursor, "quotedBody"),
        readString(cursor, "preview"),
        readString(cursor, "textbody"),
        readBoolean(cursor, "has_attachments"),
        readBoolean(cursor, "has_non_inline_attachments"),
        readBoolean(cursor, "unread"),
        readBoolean(cursor, "forwarded"),
        readBoolean(cursor, "answered"),
        readBoolean(cursor, "starred"),
        readBoxedInt(cursor, "sync_status"),
        readBoolean(cursor, "is_synced"),
        readBoolean(cursor, "is_visible"),
        readBoxedInt(cursor, "hidden"),
        readString(cursor, "seal_uri"),
        readString(cursor, "trusted_logo"),
        readBoolean(cursor, "trusted"),
        readString(cursor, "trusted_logo_id"),
        readString(cursor, "trusted_check_id"),
        readBoolean(cursor, "show_pictures"),
        readBoxedInt(cursor, "body_downloaded"),
        readString(cursor, "mailBodyURI"),
        readString(cursor, "pgpType"),
        readBoolean(cursor, "has_images"),
        readBoolean(cursor, "has_html_display_part"),
        readBoolean(cursor, "has_display_parts"),
        readString(cursor, "mail_type"),
        readBoolean(cursor, "is_shopping"),
        readBoolean(cursor, "is_newsletter"),
        readBoolean(cursor, "is_newsletter_one_click_unsubscription"),
        readString(cursor, "newsletter_unsubscribe_uri"),
        readBoolean(cursor, "is_energy"),
        readString(cursor, "energy_provider_class"),
        readBoolean(cursor, "is_social_media"),
        readBoolean(cursor, "is_dating")
    ); }

    /**
     * Static twin of toSingleRow, with the same reads in the same order. A change to one must be
     * made to the other, or the two paths will build different entities from the same row.
     */
    public static MailEntity parseToSingleRow(Cursor cursor) { return new MailEntity(
        readBoxedLong(cursor, "_id"),
            readString(cursor, "uid"),
            readBoxedLong(cursor, "folder_id"),
            readBoxedLong(cursor, "account_id"),
            readString(cursor, "subject"),
            readString(cursor, "sender"),
            readString(cursor, "from_column"),
            readString(cursor, "reply_to_column"),
            readString(cursor, "to_column"),
            readString(cursor, "cc"),
            readString(cursor, "bcc"),
            readBoxedLong(cursor, "date"),
            readLong(cursor, "internal_date"),
            readBoxedInt(cursor, "priority"),
            readBoolean(cursor, "disposition_notification_requested"),
            readBoolean(cursor, "disposition_notification_expected"),
            readString(cursor, "date_date_formatted"),
            readString(cursor, "date_time_formatted"),
            readString(cursor, "body"),
            readString(cursor, "signature"),
            readString(cursor, "quotedBody"),
            readString(cursor, "preview"),
            readString(cursor, "textbody"),
            readBoolean(cursor, "has_attachments"),
            readBoolean(cursor, "has_non_inline_attachments"),
            readBoolean(cursor, "unread"),
            readBoolean(cursor, "forwarded"),
            readBoolean(cursor, "answered"),
            readBoolean(cursor, "starred"),
            readBoxedInt(cursor, "sync_status"),
            readBoolean(cursor, "is_synced"),
            readBoolean(cursor, "is_visible"),
            readBoxedInt(cursor, "hidden"),
            readString(cursor, "seal_uri"),
            readString(cursor, "trusted_logo"),
            readBoolean(cursor, "trusted"),
            readString(cursor, "trusted_logo_id"),
            readString(cursor, "trusted_check_id"),
            readBoolean(cursor, "show_pictures"),
            readBoxedInt(cursor, "body_downloaded"),
            readString(cursor, "mailBodyURI"),
            readString(cursor, "pgpType"),
            readBoolean(cursor, "has_images"),
            readBoolean(cursor, "has_html_display_part"),
            readBoolean(cursor, "has_display_parts"),
            readString(cursor, "mail_type"),
            readBoolean(cursor, "is_shopping"),
            readBoolean(cursor, "is_newsletter"),
            readBoolean(cursor, "is_newsletter_one_click_unsubscription"),
            readString(cursor, "newsletter_unsubscribe_uri"),
            readBoolean(cursor, "is_energy"),
            readString(cursor, "energy_provider_class"),
            readBoolean(cursor, "is_social_media"),
            readBoolean(cursor, "is_dating")
    ); }

    /**
     * Collects every remaining row by calling moveToNext before each read. A fresh cursor,
     * positioned before the first row, therefore yields all rows. A cursor already sitting on a
     * row has that row skipped. An empty cursor gives an empty list. The cursor is left open and
     * positioned after the last row, and closing it is the caller's job.
     */
    public List<MailEntity> toList(Cursor cursor) {
        List<MailEntity> mails = new ArrayList<>();
        // moveToNext returns false once it passes the last row, which ends the loop; with no rows
        // it ends at once.
        while (cursor.moveToNext()) {
            final MailEntity mail = toSingleRow(cursor);
            mails.add(mail);
        }
        return mails;
    }

    /**
     * Static form of toList that reads each row through parseToSingleRow; the same positioning and
     * closing rules apply.
     */
    public static List<MailEntity> parseToList(Cursor cursor) {
        List<MailEntity> mails = new ArrayList<>();
        while (cursor.moveToNext()) {
            final MailEntity mail = parseToSingleRow(cursor);
            mails.add(mail);
        }
        return mails;
    }

    /**
     * Flattens every field of the entity into ContentValues under the column names the readers
     * use, so the result can go straight into an insert or update. _id is included, so the
     * entity's own id travels with the values. Where a getter returns null, ContentValues stores
     * null for that key and the column is written as SQL NULL.
     */
    public ContentValues toContentValues(MailEntity entity) {
        final ContentValues values = new ContentValues();

        values.put("_id", entity.getId());
        values.put("uid", entity.getUid());
        values.put("folder_id", entity.getFolderId());
        values.put("account_id", entity.getAccountId());

        values.put("subject", entity.getSubject());
        values.put("sender", entity.getSender());
        values.put("from_column", entity.getFrom());
        values.put("reply_to_column", entity.getReplyTo());
        values.put("to_column", entity.getTo());
        values.put("cc", entity.getCc());
        values.put("bcc", entity.getBcc());

        // date is read back with readBoxedLong and can stay null, while internal_date is read back
        // with readLong and comes back as a primitive.
        values.put("date", entity.getDate());
        values.put("internal_date", entity.getInternalDate());
        values.put("priority", entity.getPriority());

        values.put("disposition_notification_requested", entity.getDispositionNotificationRequested());
        values.put("disposition_notification_expected", entity.getDispositionNotificationExpected());

        values.put("date_date_formatted", entity.getDateDateFormatted());
        values.put("date_time_formatted", entity.getDateTimeFormatted());

        values.put("body", entity.getBodyUri());
        values.put("signature", entity.getSignature());
        values.put("quotedBody", entity.getQuotedBody());

        values.put("preview", entity.getPreview());
        values.put("textbody", entity.getTextBody());

        values.put("has_attachments", entity.getHasAttachments());
        values.put("has_non_inline_attachments", entity.getHasNonInlineAttachments());

        // Where these getters return booleans, SQLite stores true as 1 and false as 0, which
        // matches readBoolean's test for exactly 1.
        values.put("unread", entity.isUnread());
        values.put("forwarded", entity.isForwarded());
        values.put("answered", entity.isAnswered());
        values.put("starred", entity.isStarred());

        values.put("sync_status", entity.getSyncStatus());
        values.put("is_synced", entity.isSynced());

        values.put("is_visible", entity.isVisible());
        values.put("hidden", entity.isHidden());

        values.put("seal_uri", entity.getSealUri());
        values.put("trusted_logo", entity.getTrustedLogo());
        values.put("trusted", entity.isTrusted());
        values.put("trusted_logo_id", entity.getTrustedLogoId());
        values.put("trusted_check_id", entity.getTrustedCheckId());
        values.put("show_pictures", entity.getShouldShowPictures());

        values.put("body_downloaded", entity.getBodyDownloaded());
        values.put("mailBodyURI", entity.getMailBodyUri());

        values.put("pgpType", entity.getPgpType());
        values.put("has_images", entity.getHasImages());
        values.put("has_html_display_part", entity.getHasHtmlDisplayPart());

        values.put("has_display_parts", entity.getHasDisplayParts());

        values.put("mail_type", entity.getMailType());
        values.put("is_shopping", entity.isShopping());
        values.put("is_newsletter", entity.isNewsletter());
        values.put("is_newsletter_one_click_unsubscription", entity.isOneClickNewsletterUnsubscription());
        values.put("newsletter_unsubscribe_uri", entity.getNewsletterUnsubscribeUri());
        values.put("is_energy", entity.isEnergyMail());
        values.put("energy_provider_class", entity.getEnergyProviderClass());
        values.put("is_social_media", entity.isSocialMedia());
        values.put("is_dating", entity.isDating());

        return values;
    }

    /**
     * Static copy of toContentValues; keep the two column lists identical so both paths write the
     * same row.
     */
    public static ContentValues parseToContentValues(MailEntity entity) {
        final ContentValues values = new ContentValues();

        values.put("_id", entity.getId());
        values.put("uid", entity.getUid());
        values.put("folder_id", entity.getFolderId());
        values.put("account_id", entity.getAccountId());

        values.put("subject", entity.getSubject());
        values.put("sender", entity.getSender());
        values.put("from_column", entity.getFrom());
        values.put("reply_to_column", entity.getReplyTo());
        values.put("to_column", entity.getTo());
        values.put("cc", entity.getCc());
        values.put("bcc", entity.getBcc());

        values.put("date", entity.getDate());
        values.put("internal_date", entity.getInternalDate());
        values.put("priority", entity.getPriority());

        values.put("disposition_notification_requested", entity.getDispositionNotificationRequested());
        values.put("disposition_notification_expected", entity.getDispositionNotificationExpected());

        values.put("date_date_formatted", entity.getDateDateFormatted());
        values.put("date_time_formatted", entity.getDateTimeFormatted());

        values.put("body", entity.getBodyUri());
        values.put("signature", entity.getSignature());
        values.put("quotedBody", entity.getQuotedBody());

        values.put("preview", entity.getPreview());
        values.put("textbody", entity.getTextBody());

        values.put("has_attachments", entity.getHasAttachments());
        values.put("has_non_inline_attachments", entity.getHasNonInlineAttachments());

        values.put("unread", entity.isUnread());
        values.put("forwarded", entity.isForwarded());
        values.put("answered", entity.isAnswered());
        values.put("starred", entity.isStarred());

        values.put("sync_status", entity.getSyncStatus());
        values.put("is_synced", entity.isSynced());

        values.put("is_visible", entity.isVisible());
        values.put("hidden", entity.isHidden());

        values.put("seal_uri", entity.getSealUri());
        values.put("trusted_logo", entity.getTrustedLogo());
        values.put("trusted", entity.isTrusted());
        values.put("trusted_logo_id", entity.getTrustedLogoId());
        values.put("trusted_check_id", entity.getTrustedCheckId());
        values.put("show_pictures", entity.getShouldShowPictures());

        values.put("body_downloaded", entity.getBodyDownloaded());
        values.put("mailBodyURI", entity.getMailBodyUri());

        values.put("pgpType", entity.getPgpType());
        values.put("has_images", entity.getHasImages());
        values.put("has_html_display_part", entity.getHasHtmlDisplayPart());

        values.put("has_display_parts", entity.getHasDisplayParts());

        values.put("mail_type", entity.getMailType());
        values.put("is_shopping", entity.isShopping());
        values.put("is_newsletter", entity.isNewsletter());
        values.put("is_newsletter_one_click_unsubscription", entity.isOneClickNewsletterUnsubscription());
        values.put("newsletter_unsubscribe_uri", entity.getNewsletterUnsubscribeUri());
        values.put("is_energy", entity.isEnergyMail());
        values.put("energy_provider_class", entity.getEnergyProviderClass());
        values.put("is_social_media", entity.isSocialMedia());
        values.put("is_dating", entity.isDating());

        return values;
    }

    /**
     * Primitive readers return 0 when the column is not in the cursor's projection, because
     * getColumnIndex gives -1 for an unknown name, so a missing column is not an error. They do
     * not check isNull, so what a SQL NULL turns into is left to the Cursor implementation.
     */
    public static int readInt(Cursor cursor, @NonNull String columnName) {
        final int columnIndex = cursor.getColumnIndex(columnName);
        return columnIndex >= 0 ? cursor.getInt(columnIndex) : 0;
    }

    /**
     * The int literal 0 in the fallback widens to 0.0f here and to 0.0 in readDouble.
     */
    public static float readFloat(Cursor cursor, @NonNull String columnName) {
        final int columnIndex = cursor.getColumnIndex(columnName);
        return columnIndex >= 0 ? cursor.getFloat(columnIndex) : 0;
    }

    public static double readDouble(Cursor cursor, @NonNull String columnName) {
        final int columnIndex = cursor.getColumnIndex(columnName);
        return columnIndex >= 0 ? cursor.getDouble(columnIndex) : 0;
    }

    public static short readShort(Cursor cursor, @NonNull String columnName) {
        final int columnIndex = cursor.getColumnIndex(columnName);
        return columnIndex >= 0 ? cursor.getShort(columnIndex) : 0;
    }

    /**
     * The fallback is 0L, so internal_date, the one field toSingleRow reads this way, can never
     * come back null from this class.
     */
    public static long readLong(Cursor cursor, @NonNull String columnName) {
        final int columnIndex = cursor.getColumnIndex(columnName);
        return columnIndex >= 0 ? cursor.getLong(columnIndex) : 0L;
    }

    /**
     * Returns true only when the column exists and its integer value is exactly 1. A missing
     * column, 0, or any other number such as 2 gives false. The && short-circuits, so getInt is
     * never called with index -1.
     */
    public static boolean readBoolean(Cursor cursor, @NonNull String columnName) {
        final int columnIndex = cursor.getColumnIndex(columnName);
        return columnIndex >= 0 && cursor.getInt(columnIndex) == 1;
    }

    /**
     * Boxed readers return null both when the column is absent and when the stored value is SQL
     * NULL, so callers cannot tell the two apart. Example: a cursor whose projection lacks
     * priority and one whose priority is NULL both give null here. The index test comes first, so
     * isNull is never called with -1.
     */
    @Nullable
    public static Integer readBoxedInt(Cursor cursor, @NonNull String columnName) {
        final int columnIndex = cursor.getColumnIndex(columnName);
        return columnIndex < 0 || cursor.isNull(columnIndex) ? null : cursor.getInt(columnIndex);
    }

    @Nullable
    public static Float readBoxedFloat(Cursor cursor, @NonNull String columnName) {
        final int columnIndex = cursor.getColumnIndex(columnName);
        return columnIndex < 0 || cursor.isNull(columnIndex) ? null : cursor.getFloat(columnIndex);
    }

    @Nullable
    public static Double readBoxedDouble(Cursor cursor, @NonNull String columnName) {
        final int columnIndex = cursor.getColumnIndex(columnName);
        return columnIndex < 0 || cursor.isNull(columnIndex) ? null : cursor.getDouble(columnIndex);
    }

    @Nullable
    public static Short readBoxedShort(Cursor cursor, @NonNull String columnName) {
        final int columnIndex = cursor.getColumnIndex(columnName);
        return columnIndex < 0 || cursor.isNull(columnIndex) ? null : cursor.getShort(columnIndex);
    }

    @Nullable
    public static Long readBoxedLong(Cursor cursor, @NonNull String columnName) {
        final int columnIndex = cursor.getColumnIndex(columnName);
        return columnIndex < 0 || cursor.isNull(columnIndex) ? null : cursor.getLong(columnIndex);
    }

    /**
     * Follows the same null rule as the other boxed readers. A non-null value maps to true only
     * when it is exactly 1, so 0 and 2 both give false.
     */
    @Nullable
    public static Boolean readBoxedBoolean(Cursor cursor, @NonNull String columnName) {
        final int columnIndex = cursor.getColumnIndex(columnName);
        return columnIndex < 0 || cursor.isNull(columnIndex) ? null : cursor.getInt(columnIndex) == 1;
    }

    /**
     * Returns the column's text, or null when the column is absent or holds SQL NULL.
     */
    @Nullable
    public static String readString(Cursor cursor, @NonNull String columnName) {
        final int columnIndex = cursor.getColumnIndex(columnName);
        return columnIndex < 0 || cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex);
    }

    /**
     * Returns the stored bytes, or null under the same absent-or-NULL rule as the other boxed
     * readers.
     */
    @Nullable
    public static byte[] readBlob(Cursor cursor, @NonNull String columnName) {
        final int columnIndex = cursor.getColumnIndex(columnName);
        return columnIndex < 0 || cursor.isNull(columnIndex) ? null : cursor.getBlob(columnIndex);
    }
}
