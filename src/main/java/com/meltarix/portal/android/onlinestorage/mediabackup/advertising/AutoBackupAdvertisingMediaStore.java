/*
 * Reads the device's image MediaStore to find the newest photo outside the app's sync folder and
 * to load its thumbnail. getLastTakenImage runs a single-row query and maps that row into a
 * MediaStoreImage through MicroOrm's @Column annotations. It closes the cursor in a finally block.
 * getBitmapForMediaStoreId then fetches a mini thumbnail by the ID that image carries.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.advertising;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;

import com.meltarix.portal.android.onlinestorage.module.R;

import java.io.File;

import org.chalup.microorm.MicroOrm;
import org.chalup.microorm.annotations.Column;
import javax.inject.Inject;

public class AutoBackupAdvertisingMediaStore {

    private final Context context;

    @Inject
    public AutoBackupAdvertisingMediaStore(final Context context) {
        this.context = context;
    }

    @SuppressLint("MissingPermission")
    public MediaStoreImage getLastTakenImage() {
        final Cursor cursor = queryMediaStoreForTheNewestPhoto();
        try {
            // Returns null when the resolver gives no cursor or when no row matches.
            if (cursor != null && cursor.moveToNext()) {
                return new MediaStoreImage(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private Cursor queryMediaStoreForTheNewestPhoto() {
        // Builds a LIKE prefix pattern. The trailing % lets any path under the sync folder inside
        // the public Downloads directory match, and the selection excludes those images.
        final String syncFolderPath = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
            context.getString(R.string.cloud_sync_folder_name))
            .getPath() + "%";
        return context.getContentResolver().query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            new String[]{
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.DATE_ADDED,
                MediaStore.Images.ImageColumns.DATE_TAKEN
            },
            MediaStore.Images.ImageColumns.DATE_TAKEN + " > ?" + " and " + MediaStore.Images.ImageColumns.DATA + " not like ?",
            new String[]{
                "0",
                syncFolderPath
            },
            MediaStore.Images.ImageColumns._ID + " DESC limit 1"
        );
    }

    @SuppressLint("MissingPermission")
    public Bitmap getBitmapForMediaStoreId(final long mediaStoreImageId) {
        return MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(),
            mediaStoreImageId, MediaStore.Images.Thumbnails.MINI_KIND, null);
    }

    /**
     * Holds one image row. Its four annotated columns are the same four the query projects, which
     * is what lets MicroOrm fill every field.
     */
    public static class MediaStoreImage {

        @Column(MediaStore.Images.ImageColumns._ID)
        private long id;

        @Column(MediaStore.Images.ImageColumns.DATE_TAKEN)
        private long dateTaken;

        @Column(MediaStore.Images.ImageColumns.DATE_ADDED)
        private long dateAdded;

        @Column(MediaStore.Images.ImageColumns.DATA)
        private String url;

        public MediaStoreImage(final long id, final long dateTaken, final long dateAdded, final String url) {
            this.id = id;
            this.dateTaken = dateTaken;
            this.dateAdded = dateAdded;
            this.url = url;
        }

        MediaStoreImage(final Cursor c) {
            // MicroOrm copies the annotated columns from the cursor's current row. The cursor must
            // already sit on a row, as getLastTakenImage ensures with moveToNext.
            new MicroOrm().fromCursor(c, this);
        }

        public long getId() {
            return id;
        }

        public long getDateTaken() {
            return dateTaken;
        }

        public long getDateAdded() {
            return dateAdded;
        }

        public String getUrl() {
            return url;
        }
    }
}
