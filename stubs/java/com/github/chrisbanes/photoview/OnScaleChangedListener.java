/*
 * Stands in for com.github.chrisbanes:PhotoView (not served): an ImageView that fits its picture
 * and lets the user zoom (pinch, double tap through the given listener) and pan it. Only the
 * members the app calls.
 */
package com.github.chrisbanes.photoview;

/** Told whenever the zoom of the picture changes. */
public interface OnScaleChangedListener {
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
