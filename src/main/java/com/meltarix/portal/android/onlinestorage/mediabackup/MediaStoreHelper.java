/*
 * Looks up when a MediaStore image or video was taken, given its row id, and falls back to the
 * current time whenever no usable value is found. The constructor asks the application component
 * to inject the Context, so the component must be ready before an instance is created.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.meltarix.portal.android.lib.cursorutil.BetterCursor;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;

import javax.inject.Inject;

public class MediaStoreHelper {

    @Inject Context context;

    public MediaStoreHelper() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /**
     * A type of 1 queries images and 0 queries videos; any other type skips the query. A missing
     * cursor, no matching row or a value of 0 or below all return System.currentTimeMillis(). For
     * example, id 42 with DATE_TAKEN 0 falls through to the current time.
     */
    public Long getDateTakenFromDb(int type, long id) {
        Uri baseUri = null;
        if (type == 1) {
            baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (type == 0) {
            baseUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }
        if (baseUri != null) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(
                        baseUri,
                        new String[]{MediaStore.Images.Media.DATE_TAKEN},
                        MediaStore.MediaColumns._ID + " = ?",
                        new String[]{String.valueOf(id)},
                        null);
                if (cursor != null && cursor.moveToFirst()) {
                    BetterCursor betterCursor = new BetterCursor(cursor);
                    long dateTakenFromDb = betterCursor.getLong(MediaStore.Images.Media.DATE_TAKEN);
                    if (dateTakenFromDb > 0) {
                        return dateTakenFromDb;
                    }
                }
            } finally {
                // Runs on the early return too, so the cursor is closed on every path.
                Io.closeQuietly(cursor);
            }
        }
        return System.currentTimeMillis();
    }
}
