package com.meltarix.portal.android.onlinestorage.adapter.selection

import android.view.MotionEvent

import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.widget.RecyclerView

class SelectionItemDetailsLookup(private val recyclerView: RecyclerView) : ItemDetailsLookup<String>() {

    /**
     * Returns null for touches on empty space or on holders that do not implement
     * ItemDetailsExtractor, so the selection library ignores those touches.
     */
    override fun getItemDetails(e: MotionEvent): ItemDetails<String>? {
        val view = recyclerView.findChildViewUnder(e.x, e.y)
        return if (view != null) {
            (recyclerView.getChildViewHolder(view) as? ItemDetailsExtractor)?.extractItemDetails()
        } else {
            null
        }
    }

    /**
     * Extract the details about this item being touched.
     */
    interface ItemDetailsExtractor {

        /**
         * Extract information about the View currently being interacted with.
         */
        fun extractItemDetails(): ItemDetails<String>
    }
}
