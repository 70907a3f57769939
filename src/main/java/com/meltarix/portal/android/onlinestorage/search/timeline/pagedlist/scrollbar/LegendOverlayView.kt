/*
 * Draws a right-aligned column of year labels over a scrollbar area. submitState copies a map of
 * year strings to position values, drops any cached labels and invalidates the view. The next
 * onDraw renders the inflated TextView into one bitmap per year and keeps only labels that fit,
 * checking spacing from the top margin and from the previous kept label. Labels stay cached until
 * the size changes or new state arrives, and none are drawn unless at least three were kept. The
 * TextView is inflated in onAttachedToWindow, which onDraw depends on.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.scrollbar

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.meltarix.portal.android.lib.util.DeviceUtils
import com.meltarix.portal.android.onlinestorage.module.R
import java.util.ArrayList
import java.util.TreeMap

class LegendOverlayView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    companion object {
        /**
         * Number of kept labels needed before any label is drawn.
         */
        const val MIN_NUMBER_OF_YEARS_FOR_LEGEND = 3
    }

    /**
     * A rendered label plus its draw coordinates in view pixels.
     */
    data class Label(val bitmap: Bitmap, val topPosition: Float, val leftPosition: Float)

    /**
     * Margins are converted from dp to pixels once, at construction.
     */
    private val marginRightDp = DeviceUtils.dpToPx(context, 48f).toFloat()
    private var marginTopAndBottomDp = DeviceUtils.dpToPx(context, 40f).toFloat()

    private val drawPaint = Paint()
    private lateinit var view: TextView

    private val layoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * Kept sorted by year string, so labels are placed in ascending key order.
     */
    private val yearsToPosition = TreeMap<String, Float>()
    private val labels = ArrayList<Label>()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Inflation uses the parent as a ViewGroup, so it can only run once the view is attached.
        view = inflateLegendItemView()
    }

    private fun inflateLegendItemView(): TextView {
        val resultView = layoutInflater.inflate(
            R.layout.cloud_item_timeline_legend,
            parent as ViewGroup, false
        ) as TextView
        measureView(resultView)
        return resultView
    }

    private fun measureView(resultView: TextView) {
        val params = resultView.layoutParams

        // The layout's declared width and height are used as exact sizes, so the bitmaps match
        // them.
        val widthSpec = MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
        val heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)

        resultView.measure(widthSpec, heightSpec)
        resultView.layout(
            0,
            0,
            resultView.measuredWidth,
            resultView.measuredHeight
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Built lazily because placement needs the current width and height.
        if (labels.isEmpty()) {
            createLabelsWithPositions()
        }

        if (labels.size >= MIN_NUMBER_OF_YEARS_FOR_LEGEND) {
            labels.forEach { label ->
                canvas.drawBitmap(
                    label.bitmap,
                    label.leftPosition,
                    label.topPosition,
                    drawPaint
                )
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Cached label positions depend on the old size, so the next draw recomputes them.
        labels.clear()
    }

    private fun createLabelsWithPositions() {
        // Starting at the largest float lets the first label always pass the spacing check.
        var lastTopPosition = Float.MAX_VALUE
        yearsToPosition.forEach { (key, floatValue) ->
            view.text = key
            val bitmap = loadBitmapFromView(view)

            // A value of 0 sits at half the top margin. Other values are scaled between the
            // margins: with height 1000 and margin 100, a value of 0.5 gives 0.5 * 800 + 100 =
            // 500.
            val actualTopPosition = if (floatValue == 0F) {
                marginTopAndBottomDp / 2
            } else {
                floatValue * (height - 2 * marginTopAndBottomDp) + marginTopAndBottomDp
            }

            // Places the bitmap's right edge marginRightDp in from the view's right edge.
            val actualLeftPosition = width - (bitmap.width + marginRightDp)

            val hasSpace = hasSpaceBetweenLabels(
                lastTopPosition,
                bitmap.height,
                actualTopPosition
            )

            // A label with value 0 is always kept. Any other label must clear the top area and sit
            // more than one bitmap height above the last kept label.
            val drawLabel =
                (floatValue == 0F) || (
                    hasSpaceBetweenTopOfContainerAndLabel(
                        actualTopPosition,
                        bitmap.height
                    ) && hasSpace
                    )

            if (drawLabel) {
                lastTopPosition = actualTopPosition
                labels.add(
                    Label(
                        bitmap,
                        actualTopPosition,
                        actualLeftPosition
                    )
                )
            }
        }
    }

    /**
     * Keeps room above for a label at half the margin, the spot a value-0 label uses.
     */
    private fun hasSpaceBetweenTopOfContainerAndLabel(
        actualTopPosition: Float,
        bitmapHeight: Int
    ) = (actualTopPosition > marginTopAndBottomDp / 2 + bitmapHeight)

    private fun hasSpaceBetweenLabels(
        lastTopPosition: Float,
        bitmapHeight: Int,
        actualTopPosition: Float
    ) = (lastTopPosition - bitmapHeight) > actualTopPosition

    fun submitState(state: LegendState) {
        labels.clear()
        yearsToPosition.clear()
        // Replaces all previous years rather than merging with them.
        yearsToPosition.putAll(state.positionToYear)
        invalidate()
    }

    /**
     * The bitmap takes the view's measured size and uses ARGB_4444.
     */
    private fun loadBitmapFromView(v: View): Bitmap {
        val bitmap =
            Bitmap.createBitmap(
                v.measuredWidth,
                v.measuredHeight,
                Bitmap.Config.ARGB_4444
            )
        val c = Canvas(bitmap)
        // Reapplies the current bounds before drawing into the bitmap canvas.
        v.layout(v.left, v.top, v.right, v.bottom)
        v.draw(c)
        return bitmap
    }
}
