package com.meltarix.portal.database.providers;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.database.openhelper.MailDB;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.core.AttachmentInfo;
import com.meltarix.portal.core.protocol.transfer.MimeUtility;
import com.meltarix.portal.helper.UiPackageInfo;
import com.meltarix.portal.injection.ComponentProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

@SuppressLint("Registered")
public class AttachmentProvider extends ContentProvider {
    /**
     * Values for the last path segment of built URIs; no method here reads that segment back.
     */
    private static final String FORMAT_RAW = "RAW";
    private static final String FORMAT_VIEW = "VIEW";

    public static Uri getContentURI() {

        String packageName;
        try {
            final UiPackageInfo ui = UiPackageInfo.fromContext(ComponentProvider.getApplicationComponent().getApplicationContext());
            packageName = ui.getPackageName();
        } catch (SecurityException se) {
            Timber.e(se, "SecurityException in introspecting R.class");
            packageName = "com.meltarix.portal.mail";
        }
        return Uri.parse("content://" + packageName + ".attachmentprovider");
    }

    /**
     * Always builds the RAW form. For example, id 42 gives .../42/<account uuid>/RAW.
     */
    public static Uri getAttachmentUri(Account account, long id) {
        return getAttachmentUri(account.getUuid(), id, true);
    }

    /**
     * The order of appendPath calls matters, because the readers below take segment 0 as the
     * attachment id.
     */
    private static Uri getAttachmentUri(String accountId, long id, boolean raw) {
        return getContentURI()
                .buildUpon()
                .appendPath(Long.toString(id))
                .appendPath(accountId)
                .appendPath(raw ? FORMAT_RAW : FORMAT_VIEW)
                .build();
    }

    /**
     * Deletes all files in the cache directory
     */
    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    public static void clear(Context context) {
        // listFiles returns null when the cache directory cannot be listed, and then nothing is
        // deleted. Only direct children are visited, and File.delete fails on a non-empty
        // directory; each failure is logged and the loop goes on.
        final File[] files = context.getCacheDir().listFiles();

        if (files != null) {
            for (File file : files) {
                try {
                    Timber.d("Deleting file %s", file.getCanonicalPath());
                    if (!file.delete()) {
                        Timber.e("Was not able to delete the file %s", file);
                    }
                } catch (Exception e) {
                    Timber.e(e, "Was not able to delete the file %s", file);
                }
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        // Parses the id as a long; a non-numeric first segment throws NumberFormatException out of
        // getType. If no row has that id, the result is null.
        final List<String> segments = uri.getPathSegments();
        final long id = Long.parseLong(segments.get(0));
        return getAttachmentContentType(getContext(), id);
    }

    @SuppressWarnings("ObviousNullCheck")
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        final List<String> segments = uri.getPathSegments();
        final Uri attachmentPathUri = getAttachmentLocalPathUri(Long.parseLong(segments.get(0)));

        // A missing row or path becomes FileNotFoundException, the checked exception this method
        // declares.
        if (attachmentPathUri == null || attachmentPathUri.getPath() == null) {
            throw new FileNotFoundException("attachmentUri or its path is null");
        }

        // The requested mode is ignored; the descriptor is always read-only.
        return ParcelFileDescriptor.open(new File(attachmentPathUri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    /**
     * Returns null when no attachment row has this id or its local_path_uri is NULL.
     */
    private Uri getAttachmentLocalPathUri(long id) {
        Cursor cursor = null;
        Uri path = null;
        SQLiteDatabase database = null;
        try {
            // Database and cursor are released in finally, so a failing query still closes both.
            database = new MailDB(getContext()).getReadableDatabase();
            final String[] projection = {"local_path_uri"};
            final String[] selection = {String.valueOf(id)};
            cursor = database.query("attachment", projection, "_id=?", selection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // The id is the primary key, so at most the first row is read.
                final String localPath = cursor.getString(cursor.getColumnIndex("local_path_uri"));
                if (localPath != null) {
                    path = Uri.parse(localPath);
                }
            }
        } finally {
            Io.closeQuietly(cursor);
            Io.closeQuietly(database);
        }
        return path;
    }

    @SuppressWarnings("ObviousNullCheck")
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columnsToQuery;
        // A null projection returns all four provider columns.
        if (projection == null) {
            columnsToQuery = new String[]{
                    AttachmentProviderColumns.ID,
                    AttachmentProviderColumns.DATA,
                    AttachmentProviderColumns.DISPLAY_NAME,
                    AttachmentProviderColumns.SIZE
            };
        } else {
            // The caller's columns are merged with DATA, DISPLAY_NAME and SIZE through a HashSet,
            // so duplicates collapse and the result column order follows the set, not the request.
            // For example, ["_size", "title"] yields _size, title, _data and _display_name in set
            // order, with title filled as null by setValue. ID is included only when the caller
            // asks for it.
            Set<String> projectionSet = new HashSet<>(Arrays.asList(projection));
            projectionSet.add(AttachmentProviderColumns.DATA);
            projectionSet.add(AttachmentProviderColumns.DISPLAY_NAME);
            projectionSet.add(AttachmentProviderColumns.SIZE);
            columnsToQuery = projectionSet.toArray(new String[projectionSet.size()]);
        }

        final List<String> segments = uri.getPathSegments();
        final String id = segments.get(0);
        AttachmentInfo attachmentInfo;
        try {
            // Parsed as an int, unlike getType and openFile, so an id above the int range is
            // logged here and the query returns null.
            final Integer attachmentId = Integer.parseInt(id);
            attachmentInfo = getAttachmentInfo(getContext(), attachmentId);
        } catch (NumberFormatException e) {
            Timber.e(e, "NumberFormatException for id when querying uri %s", uri);
            return null;
        }

        // No attachment row means a null cursor, not an empty one.
        if (attachmentInfo == null) {
            Timber.e("No attachmentInfo for id %s", id);
            return null;
        }

        // The cursor always holds exactly one row, with one value per requested column.
        MatrixCursor ret = new MatrixCursor(columnsToQuery);
        Object[] values = new Object[columnsToQuery.length];
        for (int i = 0, length = columnsToQuery.length; i < length; i++) {
            values[i] = setValue(uri, columnsToQuery[i], attachmentInfo, id);
        }
        ret.addRow(values);
        return ret;
    }

    /**
     * ID returns the raw path segment string, DATA returns the full requested URI, DISPLAY_NAME
     * returns the MIME-decoded stored name, and SIZE returns the stored int. Any other column gets
     * null.
     */
    private Object setValue(Uri uri, String columnToQuery, AttachmentInfo attachmentInfo, String id) {
        if (AttachmentProviderColumns.ID.equals(columnToQuery)) {
            return id;
        } else if (AttachmentProviderColumns.DATA.equals(columnToQuery)) {
            return uri.toString();
        } else if (AttachmentProviderColumns.DISPLAY_NAME.equals(columnToQuery)) {
            return MimeUtility.decode(attachmentInfo.getName());
        } else if (AttachmentProviderColumns.SIZE.equals(columnToQuery)) {
            return attachmentInfo.getSize();
        }
        return null;
    }

    /**
     * Inserts are refused by returning null; update and delete report zero affected rows.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * No setup is needed, because each request opens its own database.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * The database is opened before the try, so a failure to open propagates without reaching the
     * finally block. Returns null when the row is missing or content_type is NULL.
     */
    public static String getAttachmentContentType(Context context, long id) {
        Cursor cursor = null;
        String contentType = null;
        final SQLiteDatabase database = new MailDB(context).getReadableDatabase();
        try {
            final String[] projection = {"content_type"};
            final String[] selection = {String.valueOf(id)};
            cursor = database.query("attachment", projection, "_id=?", selection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                contentType = cursor.getString(cursor.getColumnIndex("content_type"));
            }
        } finally {
            Io.closeQuietly(cursor);
            Io.closeQuietly(database);
        }
        return contentType;
    }

    /**
     * Returns null when no row matches; size is read with getInt into the AttachmentInfo.
     */
    public static AttachmentInfo getAttachmentInfo(Context context, long id) {
        Cursor cursor = null;
        AttachmentInfo attachmentInfo = null;

        final SQLiteDatabase database = new MailDB(context).getReadableDatabase();
        try {
            final String[] projection = {
                    "name",
                    "size"
            };
            final String[] selection = {String.valueOf(id)};
            cursor = database.query("attachment", projection, "_id=?", selection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String name = cursor.getString(cursor.getColumnIndex("name"));
                int size = cursor.getInt(cursor.getColumnIndex("size"));
                attachmentInfo = new AttachmentInfo(name, size);
            }
        } finally {
            Io.closeQuietly(cursor);
            Io.closeQuietly(database);
        }
        return attachmentInfo;
    }

    /**
     * _display_name and _size match the names of Android's OpenableColumns, which receiving apps
     * query to show and size a shared file.
     */
    public static class AttachmentProviderColumns {
        public static final String ID = "_id";
        public static final String DATA = "_data";
        public static final String DISPLAY_NAME = "_display_name";
        public static final String SIZE = "_size";

        private AttachmentProviderColumns() {
        }
    }
}
