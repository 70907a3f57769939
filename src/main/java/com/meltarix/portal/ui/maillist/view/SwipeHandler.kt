/*
 * Lets mail list rows be swiped to the left and draws what appears behind a row while it moves.
 * ItemTouchHelper asks getSwipeDirs which rows may move and getSwipeThreshold how far they must
 * go, calls onChildDraw on every frame, and calls onSwiped at the end, which is handed to
 * SwipeHandlerCallback. For upsell-capable view types whose UpsellConfig asks for it, one shared
 * upsell layout is filled, laid out at the row's size and drawn at the row's position. Otherwise a
 * colored background and a delete icon are fitted to the uncovered strip. Colors, drawables and
 * views are created on first use and reused across frames.
 */
package com.meltarix.portal.ui.maillist.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.meltarix.portal.android.mail.mailutils.lazyUnsync
import com.meltarix.portal.ui.maillist.view.ads.UpsellConfig

import de.web.mobile.android.mail.R

import kotlin.math.max

/**
 * Fraction of the row width used both as the swipe threshold and as the point where the background
 * switches to the action color.
 */
private const val SWIPE_THRESHOLD = 0.3f
// item view types that may be swiped away
private val swipeableTypes = listOf(0, 1, 4, 5, 7)
// item view types that show the inline upsell instead of the delete background
val upsellBackgroundTypes = listOf(1, 4, 7)

class SwipeHandler(
        context: Context,
        private val parentView: ViewGroup,
        private val callback: SwipeHandlerCallback
) : ItemTouchHelper.SimpleCallback(0, 0) {

    private val normalBackgroundColor by lazyUnsync { ContextCompat.getColor(context, R.color.swipeToDeleteNormalBackground) }
    private val actionBackgroundColor by lazyUnsync { ContextCompat.getColor(context, R.color.swipeToDeleteActionBackground) }

    // A single drawable is shared by all rows, so its bounds and color are set again before every
    // draw.
    private val backgroundDrawable by lazyUnsync { ColorDrawable(actionBackgroundColor) }

    private val swipeIconSize by lazyUnsync { context.resources.getDimension(R.dimen.mail_list_swipe_icon_size).toInt() }
    private val swipeIconMargin by lazyUnsync { context.resources.getDimension(R.dimen.mail_list_swipe_icon_margin).toInt() }
    private val deleteIcon by lazyUnsync { VectorDrawableCompat.create(context.resources, R.drawable.ic_delete_white, null)!! }

    // The layout is inflated against parentView for its layout params but is not attached, so it
    // is drawn by hand only.
    private val upsellView by lazyUnsync {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.mail_list_upsell_item, parentView, false)
    }

    // Read in getSwipeDirs, so setting it to false blocks new swipes on every row type.
    var isEnabled = true

    override fun onChildDraw(canvas: Canvas, recyclerView: RecyclerView, viewHolder: ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)

        val upsellConfig = callback.getUpsellConfig(viewHolder.itemViewType)

        if (isViewTypeUpsellCapable(viewHolder.itemViewType) && upsellConfig.shouldShowInlineUpsell) {
            // Throws IllegalArgumentException unless the handler is drawing into the same
            // RecyclerView it inflated the upsell for.
            require(parentView == recyclerView)

            val vH = viewHolder.itemView
            val upsellViewCopy = upsellView

            // Only positive ids are applied; otherwise the text already in the shared view is
            // kept.
            if (upsellConfig.titleTextRes > 0) {
                upsellViewTitle.setText(upsellConfig.titleTextRes)
            }

            if (upsellConfig.bodyTextRes > 0) {
                upsellViewBody.setText(upsellConfig.bodyTextRes)
            }

            // Measured and laid out again on every frame because the one view is reused for rows
            // of different sizes.
            val widthSpec = View.MeasureSpec.makeMeasureSpec(vH.width, View.MeasureSpec.EXACTLY)
            val heightSpec = View.MeasureSpec.makeMeasureSpec(vH.height, View.MeasureSpec.EXACTLY)
            upsellViewCopy.measure(widthSpec, heightSpec)
            upsellViewCopy.layout(0, 0, vH.width, vH.height)

            val dx = vH.left.toFloat()
            val dy = vH.top.toFloat()

            // Restoring to the saved count undoes the translation even if drawing throws.
            val save = canvas.save()
            canvas.translate(dx, dy)
            try {
                upsellViewCopy.draw(canvas)
            } finally {
                canvas.restoreToCount(save)
            }
        } else {
            // With a 1000 px wide row this gives -300, so dX = -350 reaches the action and dX =
            // -200 does not.
            val actionProgress = -viewHolder.itemView.width * SWIPE_THRESHOLD
            val isActionReached = dX < actionProgress
            prepareBackgroundDrawable(viewHolder.itemView, dX, isActionReached)
            backgroundDrawable.draw(canvas)

            prepareDeleteIcon(viewHolder.itemView, dX.toInt())
            deleteIcon.draw(canvas)
        }
    }

    override fun getSwipeThreshold(viewHolder: ViewHolder): Float {
        callback.onSwipeAbortedOrFinished()
        return SWIPE_THRESHOLD
    }

    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: ViewHolder): Int {
        callback.onSwipeStarted()
        // Any other view type, or a disabled handler, returns 0 so the row cannot be swiped.
        return if (swipeableTypes.contains(viewHolder.itemViewType) && isEnabled)
            ItemTouchHelper.LEFT
        else
            0
    }

    // Dragging is not supported.
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

    override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
        callback.onSwiped(viewHolder)
    }

    private fun prepareBackgroundDrawable(itemView: View, dX: Float, isActionReached: Boolean) {
        // Covers only the strip uncovered by the swipe, from the row's shifted right edge to its
        // original right edge.
        backgroundDrawable.setBounds(itemView.right + dX.toInt(), itemView.top,
                itemView.right, itemView.bottom)

        val bgColor = if (isActionReached) actionBackgroundColor else normalBackgroundColor
        backgroundDrawable.color = bgColor
    }

    private fun prepareDeleteIcon(itemView: View, scrolledDistance: Int) {
        // With width 1000, margin 40 and size 60, left is max(900, 1040 + dX): at dX = -100 it is
        // 940, and from dX = -140 on it stays at 900.
        val left = max(itemView.width - swipeIconMargin - swipeIconSize,
                itemView.width + swipeIconMargin + scrolledDistance)
        val top = itemView.top + (itemView.height - swipeIconSize) / 2
        val right = left + swipeIconSize
        val bottom = top + swipeIconSize

        deleteIcon.setBounds(left, top, right, bottom)
    }

    fun isViewTypeUpsellCapable(itemViewType: Int) = upsellBackgroundTypes.contains(itemViewType)

    private val upsellViewTitle: TextView by lazyUnsync { upsellView.findViewById<TextView>(R.id.txt_upsell_from) }
    private val upsellViewBody: TextView by lazyUnsync { upsellView.findViewById<TextView>(R.id.txt_upsell_body) }
}
