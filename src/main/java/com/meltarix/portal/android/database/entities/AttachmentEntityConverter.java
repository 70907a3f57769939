/*
 * Turns one attachment row into an AttachmentEntity, and an AttachmentEntity back into
 * ContentValues, using the same fourteen column names in both directions so a row read and written
 * again keeps its columns. Reading goes through small helpers that look each column up by name and
 * treat a missing column like NULL, so the cursor may come from a query that projects only some
 * columns. Every field except the mail id can come back as null.
 */
package com.meltarix.portal.android.database.entities;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Maps rows of the attachment table to AttachmentEntity and back.
 */
public class AttachmentEntityConverter {

    /**
     * Reads the row the cursor already points at and never moves the cursor, so the caller must
     * position it first, for example with moveToNext. The argument order below must match the
     * AttachmentEntity constructor.
     */
    public static AttachmentEntity parseToSingleRow(Cursor cursor) {
        // mail_id is the only column read as a primitive, so a projection without it yields 0
        // rather than null.
        return new AttachmentEntity(
                readBoxedLong(cursor, "_id"),
                readLong(cursor, "mail_id"),
                readString(cursor, "content_type"),
                readString(cursor, "name"),
                readBoxedLong(cursor, "size"),
                readBoxedInt(cursor, "status"),
                readString(cursor, "content_description"),
                readString(cursor, "local_path_uri"),
                readString(cursor, "android_store_data"),
                readString(cursor, "attachment_uri"),
                readString(cursor, "temporary_attachment_uri"),
                readBoxedLong(cursor, "attachment_id"),
                readString(cursor, "content_id"),
                readBoxedInt(cursor, "inline"));
    }

    /**
     * Every field is put, nulls included, and a null Long or String becomes a NULL column value,
     * so an update with these values clears the columns the entity leaves empty.
     */
    public static ContentValues parseToContentValues(AttachmentEntity entity) {
        final ContentValues values = new ContentValues();
        values.put("_id", entity.getId());
        values.put("mail_id", entity.getMailId());
        values.put("content_type", entity.getContentType());
        values.put("name", entity.getName());
        values.put("size", entity.getSize());
        values.put("status", entity.getStatus());
        values.put("content_description", entity.getContentDescription());
        values.put("local_path_uri", entity.getLocalPathUri());
        values.put("android_store_data", entity.getAndroidStoreData());
        // The entity's uri and temporaryUri go to attachment_uri and temporary_attachment_uri, the
        // same names parseToSingleRow reads them back from.
        values.put("attachment_uri", entity.getUri());
        values.put("temporary_attachment_uri", entity.getTemporaryUri());
        values.put("attachment_id", entity.getAttachmentId());
        values.put("content_id", entity.getContentId());
        values.put("inline", entity.getInline());
        return values;
    }

    /**
     * Returns 0 when the column is absent; a NULL value is passed to getLong without a check.
     */
    private static long readLong(Cursor cursor, String columnName) {
        final int index = cursor.getColumnIndex(columnName);
        return index >= 0 ? cursor.getLong(index) : 0L;
    }

    /**
     * Example: a NULL size and a projection without size both give null, while a stored 2048 gives
     * 2048L.
     */
    private static Long readBoxedLong(Cursor cursor, String columnName) {
        final int index = cursor.getColumnIndex(columnName);
        return index < 0 || cursor.isNull(index) ? null : cursor.getLong(index);
    }

    private static Integer readBoxedInt(Cursor cursor, String columnName) {
        final int index = cursor.getColumnIndex(columnName);
        return index < 0 || cursor.isNull(index) ? null : cursor.getInt(index);
    }

    private static String readString(Cursor cursor, String columnName) {
        final int index = cursor.getColumnIndex(columnName);
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }
}
