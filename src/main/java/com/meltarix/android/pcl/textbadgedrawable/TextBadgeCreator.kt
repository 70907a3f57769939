package com.meltarix.android.pcl.textbadgedrawable

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface

import androidx.annotation.ColorInt
import androidx.annotation.StringRes

abstract class TextBadgeCreator(context: Context, @StringRes private val textRes: Int) {
    private val text:String = context.getString(textRes)

    /**
     * Draw rotated text in an image <br></br>
     * *NOTE:* after drawing the canvas should be restored
     *
     * @param angle        rotation angle for the text
     * @param colorHex     text color
     * @param bottomOffset of the text from the  bottom of the canvas
     */
    open fun drawRotatedTextInCanvas(
        canvas: Canvas,
        angle: Float,
        @ColorInt colorHex: Int,
        bottomOffset: Float
    ) {
        val tPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        tPaint.typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
        // The starting text size is a quarter of the canvas width; for a width of 200 that gives
        // 50.
        tPaint.textSize = canvas.width * 0.25f
        tPaint.color = colorHex
        // With a bottom offset of 0.25 and a width of 200, tx is 125 and ty is 75 for a positive
        // angle or 125 otherwise.
        val tx = canvas.width * (1f + bottomOffset) / 2
        var ty = 0f
        ty = if (angle > 0) {
            canvas.width * (1f - bottomOffset) / 2
        } else {
            canvas.width * (1f + bottomOffset) / 2
        }
        var textWidth = getTextWidthFor(tPaint, text)
        // The text may take up at most 0.95 minus the offset of the width, but never less than
        // 0.1; an offset of 0.25 gives 0.7.
        val proportion = Math.max(0.1, 0.95 - Math.abs(bottomOffset)
        )
        // The size drops by 2 until the text fits. An empty string measures 0 and skips the loop.
        while (textWidth > canvas.width * proportion) {
            tPaint.textSize = tPaint.textSize - 2
            textWidth = getTextWidthFor(tPaint, text)
        }
        // save and restore keep the rotation from leaking into later drawing on the same canvas.
        canvas.save()
        canvas.rotate(angle, tx, ty)

        // Starting half the measured width left of the pivot centres the text on the rotation
        // point.
        canvas.drawText(text, tx - textWidth / 2, ty, tPaint);
        canvas.restore()
    }

    private fun getTextWidthFor(paint: Paint, string: String): Int {
        val textThickness = Rect()
        paint.getTextBounds(string, 0, string.length, textThickness)
        return textThickness.right - textThickness.left
    }
}
