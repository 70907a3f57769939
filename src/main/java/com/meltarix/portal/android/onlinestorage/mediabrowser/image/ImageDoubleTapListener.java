/*
 * Handles taps on a zoomable photo: a single tap inside the displayed image notifies a callback,
 * and a double tap toggles between the maximum and minimum zoom, centred on the tapped point.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.image;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.github.chrisbanes.photoview.PhotoViewAttacher;

import timber.log.Timber;

public class ImageDoubleTapListener implements GestureDetector.OnDoubleTapListener {
    private final PhotoViewAttacher photoViewAttacher;
    private final OnSingleTapListener onPhotoTapListener;

    public ImageDoubleTapListener(PhotoViewAttacher photoViewAttacher, OnSingleTapListener onPhotoTapListener) {
        this.photoViewAttacher = photoViewAttacher;
        this.onPhotoTapListener = onPhotoTapListener;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        // Only trigger when the user has actually pressed the image.
        final RectF rect = photoViewAttacher.getDisplayRect();

        // Taps outside the drawn image rectangle return false, so the event is not consumed and
        // the callback is not run.
        if (rect != null && rect.contains(event.getX(), event.getY())) {
            if (onPhotoTapListener != null) {
                onPhotoTapListener.onPhotoTap();
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        if (photoViewAttacher == null) {
            return false;
        }

        try {
            float scale = photoViewAttacher.getScale();
            float x = event.getX();
            float y = event.getY();

            // Any scale below the maximum jumps to the maximum, otherwise back to the minimum; for
            // example, with limits 1 and 3, scale 1.5 becomes 3 and scale 3 becomes 1.
            if (scale < photoViewAttacher.getMaximumScale()) {
                photoViewAttacher.setScale(photoViewAttacher.getMaximumScale(), x, y, true);
            } else {
                photoViewAttacher.setScale(photoViewAttacher.getMinimumScale(), x, y, true);
            }

        } catch (ArrayIndexOutOfBoundsException e) {
            // The exception is logged and the double tap is still reported as handled.
            Timber.e(e, "Error during double tab");
        }

        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // Returning false leaves the intermediate events of a double tap unhandled here.
        return false;
    }

    interface OnSingleTapListener {
        void onPhotoTap();
    }
}
