/*
 * Paints a translucent dark layer over its whole canvas except for a circular hole, giving a
 * spotlight effect around one control. The hole's centre is set as offsets from the top-right
 * corner of the bounds. create converts dp inputs to pixels and adds the radius to each margin, so
 * the dp margins measure from the bounds' edges to the circle's edge rather than to its centre.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.searchspotlight

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Region
import android.graphics.drawable.Drawable

import com.meltarix.portal.android.lib.util.DeviceUtils

/**
 * A drawable that can be used for Spotlight views. Displays a cutout circle at given position.
 */
class CutoutDrawable(
        /**
         * Radius
         */
        val radius: Float,
        /**
         * x-transposition, relative to `bounds.right`.
         */
        val marginRight: Float,
        /**
         * y-transposition, relative to `bounds.top`.
         */
        val marginTop: Float) : Drawable() {

    private val backgroundColor = Color.parseColor("#88000000")

    /**
     * Built lazily on first draw, when the bounds are set. The centre sits marginRight left of
     * bounds.right and marginTop below bounds.top.
     */
    private val clipCircle by lazy {
        Path().apply {
            addCircle(
                bounds.right - marginRight,
                bounds.top + marginTop,
                radius,
                Path.Direction.CCW
            )
        }
    }

    override fun draw(canvas: Canvas) {
        // DIFFERENCE removes the circle from the clip, so the fill below covers everything except
        // the hole.
        canvas.clipPath(clipCircle, Region.Op.DIFFERENCE)
        canvas.drawColor(backgroundColor)
    }

    override fun setAlpha(alpha: Int) {
        // NOT IMPLEMENTED
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        // NOT IMPLEMENTED
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    companion object {

        /**
         * If dpToPx gives 2px per dp, a radius of 22 becomes 44px, marginRight becomes 44+6=50px
         * and marginTop becomes 44+12=56px. That puts the circle's edge 6px inside the right edge
         * and 12px below the top.
         */
        fun create(radiusInDp: Float, marginRightInDp: Float, marginTopInDp: Float, context: Context): CutoutDrawable {
            val radius = DeviceUtils.dpToPx(context, radiusInDp).toFloat()
            return CutoutDrawable(
                    radius = radius,
                    marginRight = radius + DeviceUtils.dpToPx(context, marginRightInDp),
                    marginTop = radius + DeviceUtils.dpToPx(context, marginTopInDp)
                                 )
        }
    }
}
