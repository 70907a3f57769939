package com.meltarix.portal.trackandtrace.ui.onboarding.featurelist

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.drawable.Drawable

/**
 * A Drawable which draws the wrapped drawable shifted up from the vertical center of the canvas,
 * so that its top lines up with the top of the canvas.
 *
 * @param drawable The drawable which should be drawn
 */
internal class GravityCompoundDrawable(private val drawable: Drawable) : Drawable() {

    override fun setAlpha(alpha: Int) {
        drawable.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        drawable.colorFilter = colorFilter
    }

    @Suppress("DEPRECATION")
    override fun getOpacity(): Int {
        return drawable.opacity
    }

    /**
     * Translates up by half the canvas height minus half the drawable height. For example, a 100
     * px canvas and a 24 px drawable shift it up by 38 px.
     */
    override fun draw(canvas: Canvas) {
        val centerHeight = canvas.height / 2
        val drawableHalfHeight = drawable.intrinsicHeight / 2
        canvas.run {
            save()
            translate(0f, (-centerHeight + drawableHalfHeight).toFloat())
            drawable.draw(canvas)
            restore()
        }
    }
}
