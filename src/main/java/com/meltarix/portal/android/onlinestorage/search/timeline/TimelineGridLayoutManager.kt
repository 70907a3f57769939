/*
 * Grid layout manager that, on every index lookup of the last attached child, widens that view so
 * it ends at the layout's full width.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager

class TimelineGridLayoutManager(
    context: Context,
    spanCount: Int
) : GridLayoutManager(
    context,
    spanCount
) {

    // Stretches the last child to the right edge of the layout
    override fun getChildAt(index: Int): View? =
        if (index == childCount - 1) {
            stretchItemToTheEndOfTheRow(super.getChildAt(index))
        } else {
            super.getChildAt(index)
        }

    private fun stretchItemToTheEndOfTheRow(lastChildInRow: View?): View? =
        lastChildInRow?.apply {
            // Sets the view's right bound directly on each lookup, with no relayout; a null child
            // is returned unchanged.
            right = this@TimelineGridLayoutManager.width
        }
}
