package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import java.util.SortedMap
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.ScaleType as LayerScaleType

/**
 * A custom [ImageView] which can draw multiple stacked bitmaps.
 *
 * It allows controlling the scaling of the bitmaps on a per-bitmap basis, in difference to standard
 * [ImageView] scale types which apply to all drawables at the same time.
 */
class LayeredImageView : AppCompatImageView {

    private val layers: SortedMap<Int, Image> = sortedMapOf()
    private val precomputedLayers: SortedMap<Int, InternalImage> = sortedMapOf()

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * The height is always forced to equal the measured width, so the height spec is ignored.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // always make the view square.
        val simpleSize = measuredWidth
        setMeasuredDimension(simpleSize, simpleSize)
    }

    /**
     * The matrices depend on the view size and padding, so they have to be rebuilt on every size
     * change.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        recalculateLayers()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // draw onto the canvas using the stored matrices.
        precomputedLayers.forEach { (_, image) ->
            canvas.drawBitmap(image.bitmap, image.matrix, null)
        }
    }

    /**
     * @param zIndicesToBimaps the layers to be drawn on this view. The layers will be drawn from lowest to highest `z-index`.
     */
    fun addLayers(vararg zIndicesToBimaps: ImageWithZIndex) {
        // Adding an existing z-index replaces that layer.
        zIndicesToBimaps.forEach { (zIndex, image) ->
            this.layers[zIndex] = image
        }
        recalculateLayers()
    }

    /**
     * Will remove any layer with the given `z-indices`.
     */
    fun removeLayers(vararg zIndices: Int) {
        zIndices.forEach {
            // A layer is removed only if it has already been precomputed. Before the first
            // recalculation the check is false, so nothing is removed.
            if (precomputedLayers.containsKey(it)) {
                precomputedLayers.remove(it)
                layers.remove(it)
            }
        }
        invalidate()
    }

    /**
     * Pre-computes and stores matrices for the layers so that the bitmaps may be scaled accordingly.
     */
    private fun recalculateLayers() {
        // Every layer is rebuilt from scratch, which keeps the two maps aligned by key.
        precomputedLayers.clear() // "flush" the previous layers

        layers.forEach { (zIndex, image) ->
            when (image.scaleType) {
                LayerScaleType.FILL -> precomputedLayers[zIndex] =
                        InternalImage(image.bitmap, getScaledMatrix(image.bitmap))
                LayerScaleType.CENTER_INSIDE -> precomputedLayers[zIndex] =
                        InternalImage(image.bitmap, getCenteredMatrix(image.bitmap))
            }
        }
        invalidate()
    }

    /**
     * Returns a [Matrix] created from `setRectToRect()`, with `ScaleToFit.FILL`. The aspect ratio
     * of the bitmap will be lost. Forces the bitmap to cover the entire [ImageView], with consideration
     * to padding.
     */
    private fun getScaledMatrix(bitmap: Bitmap): Matrix =
        Matrix().apply {
            setRectToRect(
                RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()),
                RectF(
                    paddingLeft.toFloat(),
                    paddingTop.toFloat(),
                    (width - paddingRight).toFloat(),
                    (height - paddingBottom).toFloat()
                ),
                Matrix.ScaleToFit.FILL
            )
        }

    /**
     * Returns a [Matrix] with the bitmap centered on the view.
     */
    private fun getCenteredMatrix(bitmap: Bitmap): Matrix =
        Matrix().apply {
            // This uses only the height and relies on onMeasure keeping the view square.
            val center: Int = (height - paddingBottom + paddingTop) / 2
            setTranslate(
                (center - bitmap.width / 2).toFloat(),
                (center - bitmap.height / 2).toFloat()
            )
        }
}
