/*
 * Draws a square badge bitmap holding a filled right triangle in its upper-right half, with the
 * inherited text drawn at +45 degrees along it. The colors arrive already resolved, not as
 * resource ids.
 */
package com.meltarix.android.pcl.textbadgedrawable

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path

import androidx.annotation.ColorInt
import androidx.annotation.StringRes

class TriangleTextBadgeCreator(context: Context, @StringRes textRes: Int) :
            TextBadgeCreator(context, textRes) {


    fun createTriangleTextBadgeBitmap(
        desiredSize: Int,
        @ColorInt triangleBgColor: Int,
        @ColorInt triangleTextColor: Int
    ): Bitmap {
        val bitmap = Bitmap.createBitmap(
            desiredSize, desiredSize, Bitmap.Config.ARGB_4444
        )
        val canvas = Canvas(bitmap)
        paintTriangleBadgeInCanvas(canvas, triangleBgColor)
        // An offset of 0.25 with a positive angle puts the text at (0.625w, 0.375w), for example
        // (125, 75) on 200 px. That point lies inside the triangle, and the text width is capped
        // at 0.7 of the width.
        drawRotatedTextInCanvas(canvas, 45f, triangleTextColor, 0.25f)
        return bitmap
    }

    private fun paintTriangleBadgeInCanvas(canvas: Canvas, @ColorInt green: Int) {
        val greenTrianglePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        greenTrianglePaint.color = green
        val path = Path()
        // The path runs from (0,0) to (w,h), then up to (w,0), and closes. This forms the triangle
        // above the main diagonal.
        path.rLineTo(canvas.width.toFloat(), canvas.height.toFloat())
        path.rLineTo(0F, -canvas.height.toFloat())
        path.close()
        canvas.drawPath(path, greenTrianglePaint)
    }
}
