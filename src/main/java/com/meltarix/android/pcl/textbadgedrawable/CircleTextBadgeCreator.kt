/*
 * Draws a square badge bitmap with a filled quarter circle anchored at its top-left corner and the
 * inherited text drawn across it at -45 degrees. circleBgColor and circleTextColor are color
 * resource ids, which are resolved through ContextCompat before painting. createBigTeaserImage
 * uses a full-size sector and no text offset.
 */
package com.meltarix.android.pcl.textbadgedrawable

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable

import androidx.core.content.ContextCompat

class CircleTextBadgeCreator(
    private val context: Context,
    textRes: Int,
    badgeRedHexColor: Int,
    private val circleBgColor: Int,
    private val circleTextColor: Int,
    badgeGreenHexColor: Int
) : TextBadgeCreator(context, textRes) {

    fun createBigTeaserImage(resources: Resources, desiredSize: Int): BitmapDrawable {
        val topLeftCircularTextBadgeBitmap: Bitmap =
            getCircularTextBadgeBitmap(desiredSize, 1f, 0f);
        return BitmapDrawable(resources, topLeftCircularTextBadgeBitmap)
    }

    /**
     * The sector radius is sectorProportion times the width. With 1 and a 200 px bitmap, the
     * radius is 200. With textOffset 0 and a negative angle, the text is centred at (100, 100).
     */
    private fun getCircularTextBadgeBitmap(desiredSize: Int, sectorProportion: Float, textOffset: Float): Bitmap {
        val bitmap = Bitmap.createBitmap(
            desiredSize, desiredSize, Bitmap.Config.ARGB_4444
        )
        val canvas = Canvas(bitmap)
        val circleBgColor = getColor(this.circleBgColor)
        paintCircleSectorInCanvas(
            canvas, circleBgColor, sectorProportion * bitmap.width
        )
        val triangleTextColor = getColor(circleTextColor)
        drawRotatedTextInCanvas(canvas, -45f, triangleTextColor, textOffset)
        return bitmap
    }

    private fun getColor(colorRes: Int): Int {
        return ContextCompat.getColor(context, colorRes)
    }

    private fun paintCircleSectorInCanvas(canvas: Canvas, bgColor: Int, r: Float) {
        val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        backgroundPaint.color = bgColor
        val externalSquare = RectF()
        // The bounding square is centred on the canvas origin. drawArc from 0 to 90 degrees with
        // useCenter therefore fills the quarter lying inside the bitmap, from the top edge round
        // to the left edge.
        externalSquare.set(-r, -r, r, r)
        canvas.drawArc(externalSquare, 0f, 90f, true, backgroundPaint)
    }
}
