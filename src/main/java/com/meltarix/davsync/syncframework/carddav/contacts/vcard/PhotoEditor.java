/*
 * Prepares contact photo bytes for upload by optionally cropping a centered square and shrinking
 * it to fit a bounding box, then JPEG-encoding the result. The constructor decodes the bytes once.
 * clipToSquare and fit only adjust the clipping rectangle and scale, and getCroppedPhotoData
 * applies them in one step. fit measures the current clipping rectangle, so it must be called
 * after clipToSquare for the scale to match the square region.
 */
package com.meltarix.davsync.syncframework.carddav.contacts.vcard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

import timber.log.Timber;

public final class PhotoEditor {

    /**
     * Kept so that an unchanged photo, or a re-encoding that came out larger, can be returned as
     * the original bytes.
     */
    private final byte[] photoData;
    private final Bitmap bitmap;
    private final int width;
    private final int height;
    private int clippingLeft = 0;
    private int clippingTop = 0;
    private int clippingWidth;
    private int clippingHeight;
    private float scale = 1f;

    public PhotoEditor(byte[] photoData) {
        this.photoData = photoData;
        bitmap = BitmapFactory.decodeByteArray(photoData, 0, photoData.length);
        if (bitmap == null) {
            throw new IllegalArgumentException("Could not decode image data.");
        }
        width = bitmap.getWidth();
        clippingWidth = width;
        height = bitmap.getHeight();
        clippingHeight = height;
    }

    public PhotoEditor clipToSquare() {
        if (clippingWidth == clippingHeight) {
            return this;
        }

        int size = Math.min(clippingWidth, clippingHeight);

        // Centers the square on the longer side, e.g. 400x300 gives size 300, clippingLeft 50 and
        // clippingTop 0.
        clippingLeft += (clippingWidth - size) >> 1;
        clippingTop += (clippingHeight - size) >> 1;

        clippingWidth = size;
        clippingHeight = size;

        return this;
    }

    public PhotoEditor fit(int maxWidth, int maxHeight) {
        if (clippingWidth > maxWidth || clippingHeight > maxHeight) {
            // The smaller ratio keeps the aspect ratio inside both bounds, e.g. a 300x300 region
            // fit into 96x96 gives scale 0.32. Regions already within bounds keep scale 1.
            scale = Math.min((float) maxWidth / clippingWidth, (float) maxHeight / clippingHeight);
        }

        return this;
    }

    public byte[] getCroppedPhotoData(int quality) {
        Bitmap modifiedBitmap;
        if (scale < 1f) {
            Matrix scaleMatrix = new Matrix();
            scaleMatrix.setScale(scale, scale);
            modifiedBitmap = Bitmap.createBitmap(bitmap, clippingLeft, clippingTop, clippingWidth, clippingHeight, scaleMatrix, true);
            Timber.i("cropped & scaled photo from %dx%d down to %dx%d", width, height, modifiedBitmap.getWidth(), modifiedBitmap.getHeight());
        } else if (clippingWidth >= width && clippingHeight >= height) {
            return photoData;
        } else {
            modifiedBitmap = Bitmap.createBitmap(bitmap, clippingLeft, clippingTop, clippingWidth, clippingHeight);
            Timber.i("cropped photo from %dx%d to %dx%d", width, height, modifiedBitmap.getWidth(), modifiedBitmap.getHeight());
        }

        // the first pass compresses with the requested quality, each further pass lowers it by 2
        int compressQuality = quality + 2;
        byte[] photoData;
        do {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            modifiedBitmap.compress(Bitmap.CompressFormat.JPEG, compressQuality -= 2, baos);
            photoData = baos.toByteArray();
        } while (photoData.length > 56320 && compressQuality > 10);

        Timber.v("photo size before editing: %d - after editing: %d (quality: %d)", this.photoData.length, photoData.length, quality);
        return this.photoData.length < photoData.length ? this.photoData : photoData;
    }
}
