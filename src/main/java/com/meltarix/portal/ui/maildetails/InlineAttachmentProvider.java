/*
 * Content provider that serves inline mail attachments as read-only file descriptors, plus two
 * debugging files. openFile matches paths of the form /mailId/Attachment/encodedCid and decodes
 * the content id. It then looks the attachment up through AttachmentProviderClient and opens the
 * file at its stored local path. Any other path is checked against the fixed log and mdb URIs.
 * query answers only those two debug URIs with a display name, and every write operation throws.
 */
package com.meltarix.portal.ui.maildetails;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltarix.portal.android.lib.cursorutil.BetterCursor;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.helper.Charsets;
import com.meltarix.portal.injection.ComponentProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

public class InlineAttachmentProvider extends ContentProvider {

    public static final String CID_PREFIX = "cid:";
    /**
     * Group 1 is the mail id in digits and group 2 is the encoded content id, whose character set
     * covers both standard and URL-safe Base64. For /42/Attachment/abc, group 1 is 42 and group 2
     * is abc.
     */
    private static final Pattern URI_PATH_PATTERN = Pattern.compile("/(\\d+)/Attachment/([A-Za-z0-9+/_=-]+)");

    /**
     * Left null until the first openFile call, which fetches it from the application component.
     */
    AttachmentProviderClient attachmentProviderClient;

    public static String getAuthority(final Context context) {
        return context.getPackageName() + ".InlineAttachment";
    }

    @Nullable
    @Override
    public ParcelFileDescriptor openFile(@NonNull final Uri uri, @NonNull String mode) {
        if (attachmentProviderClient == null) {
            attachmentProviderClient = ComponentProvider.getApplicationComponent().getAttachmentProviderClient();
        }
        ParcelFileDescriptor parcelFileDescriptor = null;

        Matcher matcher = URI_PATH_PATTERN.matcher(uri.getPath());
        if (matcher.matches()) {
            BetterCursor cursor = null;
            try {
                String mailId = matcher.group(1);
                String base64EncodedCid = matcher.group(2);
                cursor = attachmentProviderClient.getInlineAttachment(Long.valueOf(mailId), getCid(base64EncodedCid));
                // Only the first matching row is used; an empty cursor leaves the result null.
                if (cursor != null && cursor.moveToFirst()) {
                    parcelFileDescriptor = createParcelFileDescriptor(cursor);
                }
            } catch (final FileNotFoundException e) {
                Timber.e(e, "File not found for uri %s", uri.toString());
            } finally {
                // Closed on every path, including a missing file, which is logged and turned into
                // a null result.
                Io.closeQuietly(cursor);
            }
            return parcelFileDescriptor;
        } else {
            // Paths that don't match the attachment pattern fall back to the debug files, which
            // return null for anything else.
            return handleDebugUris(uri);
        }
    }

    private ParcelFileDescriptor handleDebugUris(final Uri uri) {
        try {
            final Context context = getContext();
            ParcelFileDescriptor fileDescriptor = null;
            // Without a context nothing is opened. The log lives in the cache directory and the
            // database comes from the app's database path.
            if (context != null) {
                File cacheDir = context.getCacheDir();
                if (isLogUri(uri)) {
                    fileDescriptor = ParcelFileDescriptor.open(new File(cacheDir.getAbsolutePath(), "debug.log"), ParcelFileDescriptor.MODE_READ_ONLY);
                } else if (isMdbUri(uri)) {
                    fileDescriptor = ParcelFileDescriptor.open(context.getDatabasePath("MailDB.db"), ParcelFileDescriptor.MODE_READ_ONLY);
                }
            }
            return fileDescriptor;
        } catch (FileNotFoundException e) {
            Timber.e(e, "File not found for uri %s", uri.toString());
        }
        return null;
    }

    private boolean isLogUri(final Uri uri) {
        final Uri localUri = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + getAuthority(getContext()) + "/log");
        return uri.equals(localUri);
    }

    /**
     * Reads the local_path_uri column and opens only the path part of that URI. A null column
     * gives a null descriptor, and a missing file throws FileNotFoundException to the caller.
     */
    protected ParcelFileDescriptor createParcelFileDescriptor(BetterCursor cursor) throws FileNotFoundException {
        final String localPathUri = cursor.getString("local_path_uri");
        if (localPathUri != null) {
            final Uri localUri = Uri.parse(localPathUri);
            return ParcelFileDescriptor.open(new File(localUri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
        }
        return null;
    }

    /**
     * Decodes the URL-safe Base64 segment as UTF-8 and keeps the text after the first cid: prefix,
     * whose length of 4 matches the offset. For example, decoded text cid:part1 yields part1.
     */
    private String getCid(String base64EncodedCid) {
        String encodedInfo = new String(Base64.decode(base64EncodedCid, Base64.URL_SAFE), Charsets.UTF_8);
        return encodedInfo.substring(encodedInfo.indexOf(CID_PREFIX) + 4);
    }

    /**
     * Only the log and mdb URIs are answered, each with a one-row cursor holding a display name;
     * everything else throws UnsupportedOperationException.
     */
    @Override
    public Cursor query(@NonNull final Uri uri, @Nullable final String[] projection, @Nullable final String selection, @Nullable final String[] selectionArgs, @Nullable final String sortOrder) {
        if (isLogUri(uri)) {
            return generateCursorForDebugFiles(new Object[]{"debug.log"});
        }
        if (isMdbUri(uri)) {
            return generateCursorForDebugFiles(new Object[]{"Database.db"});
        }
        throw new UnsupportedOperationException("Not supported by this provider");
    }

    private boolean isMdbUri(final Uri uri) {
        final Uri localUri = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + getAuthority(getContext()) + "/mdb");
        return uri.equals(localUri);
    }

    /**
     * The cursor has one DISPLAY_NAME column and exactly the one row passed in.
     */
    private Cursor generateCursorForDebugFiles(final Object[] row) {
        final MatrixCursor matrixCursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DISPLAY_NAME});
        matrixCursor.addRow(row);
        return matrixCursor;
    }

    @Nullable
    @Override
    public String getType(@NonNull final Uri uri) {
        throw new UnsupportedOperationException("Not supported by this provider");
    }

    @Nullable
    @Override
    public Uri insert(@NonNull final Uri uri, @Nullable final ContentValues contentValues) {
        throw new UnsupportedOperationException("Not supported by this provider");
    }

    @Override
    public int delete(@NonNull final Uri uri, @Nullable final String s, @Nullable final String[] strings) {
        throw new UnsupportedOperationException("Not supported by this provider");
    }

    @Override
    public int update(@NonNull final Uri uri, @Nullable final ContentValues contentValues, @Nullable final String s, @Nullable final String[] strings) {
        throw new UnsupportedOperationException("Not supported by this provider");
    }

    /**
     * No setup happens here; the attachment client is fetched lazily in openFile instead.
     */
    @Override
    public boolean onCreate() {
        return true;
    }
}
