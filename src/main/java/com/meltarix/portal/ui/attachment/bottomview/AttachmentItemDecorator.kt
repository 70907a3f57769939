/*
 * Draws a colored horizontal divider under each attachment row, skipping the header at position 0
 * and the final row. getItemOffsets reserves dividerHeight pixels below each eligible row, and
 * onDraw paints exactly that gap from the left margin to the canvas's right edge. Both methods use
 * the same skip rule, so reserved space and painted strips stay in step; changing one alone leaves
 * blank gaps or dividers drawn over content.
 */
package com.meltarix.portal.ui.attachment.bottomview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ItemDecoration

class AttachmentItemDecorator(
    context: Context,
    @ColorRes dividerColor: Int,
    @DimenRes leftMargin: Int,
    @DimenRes dividerHeight: Int
) : ItemDecoration() {

    private val divider: ColorDrawable
    private val itemLeftMargin: Int
    private val dividerHeight: Int

    init {
        // Resources are resolved once at construction; the dimensions are truncated to whole
        // pixels by toInt.
        divider = ColorDrawable(ContextCompat.getColor(context, dividerColor))
        itemLeftMargin = context.resources.getDimension(leftMargin).toInt()
        this.dividerHeight = context.resources.getDimension(dividerHeight).toInt()
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (child in parent.children) {
            val childAdapterPosition = parent.getChildAdapterPosition(child)
            // With a header plus three attachments itemCount is 4, so positions 0 and 3 are
            // skipped and dividers appear only under positions 1 and 2.
            if (childAdapterPosition == HEADER_ITEM_POSITION
                || childAdapterPosition == state.itemCount - NUMBER_OF_HEADERS
            ) {
                continue
            }
            // The divider sits just below the bottom edge of the child, in the space that
            // getItemOffsets reserves.
            divider.setBounds(
                itemLeftMargin,
                child.bottom,
                canvas.width,
                child.bottom + dividerHeight
            )
            divider.draw(canvas)
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val childAdapterPosition = parent.getChildAdapterPosition(view)
        if (childAdapterPosition == HEADER_ITEM_POSITION
            || childAdapterPosition == state.itemCount - NUMBER_OF_HEADERS
        ) {
            return
        }
        outRect.bottom = dividerHeight
    }


}
