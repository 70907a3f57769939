/*
 * Turns drawable resources into bitmaps and memoizes them by resource id in a HashMap, so a later
 * request for the same id returns the very same Bitmap object.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * Draws the timeline's overlay drawables (play icon, selection marks) into bitmaps, once per
 * drawable: every cell shares the same bitmap.
 */
class ViewHolderDrawableLoader(private val context: Context) {

    private val bitmaps = HashMap<Int, Bitmap>()

    /**
     * On a miss the drawable is rendered once. A missing drawable throws IllegalArgumentException
     * and nothing is cached, so the next call tries again.
     */
    fun getBitmapFromVectorDrawable(@DrawableRes drawableId: Int): Bitmap = bitmaps.getOrPut(drawableId) {
        val drawable = ContextCompat.getDrawable(context, drawableId)
            ?: throw IllegalArgumentException("No drawable $drawableId")
        // Drawables without an intrinsic size report -1 or 0 and fall back to 48 px; for example,
        // intrinsic width -1 and height 24 give a 48 x 24 bitmap.
        val width = drawable.intrinsicWidth.takeIf { it > 0 } ?: DEFAULT_SIZE_PX
        val height = drawable.intrinsicHeight.takeIf { it > 0 } ?: DEFAULT_SIZE_PX
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        bitmap
    }

    private companion object {
        const val DEFAULT_SIZE_PX = 48
    }
}
