/*
 * Keeps a single selection among items keyed by Long IDs and repaints the affected rows through
 * the RecyclerView's adapter. The adapter calls track while binding to record each key's position.
 * Holders call isSelected to style themselves and call select on a tap, while setSelection marks
 * an item without notifying the observer. Each change unselects the previous key and notifies both
 * the old and new positions so they bind again.
 */
package com.meltarix.portal.navigationDrawer.ui

import androidx.recyclerview.widget.RecyclerView

class SimpleSelectionTracker(
    private val recyclerview: RecyclerView,
    private val selectionKey2ItemDetails: HashMap<Long, ItemDetails> = hashMapOf()
) {

    private var currentSelectedKey: Long? = null
    private var itemSelectedObserver: ItemSelectedObserver? = null

    fun setObserver(observer: ItemSelectedObserver) {
        this.itemSelectedObserver = observer
    }

    /**
     * Records a key's position the first time it is bound. After that, the position is only filled
     * in if a selection created the entry before any bind and left it at -1.
     */
    fun track(position: Int, selectionKey: Long) {
        if (!selectionKey2ItemDetails.containsKey(selectionKey)) {
            val itemDetails = ItemDetails(selectionKey = selectionKey, position = position)
            selectionKey2ItemDetails[selectionKey] = itemDetails
        } else {
            updatePositionsIfRequired(position, selectionKey)
        }
    }

    private fun updatePositionsIfRequired(position: Int, selectionKey: Long) {
        selectionKey2ItemDetails[selectionKey]?.run {
            if (this.position == -1) {
                selectionKey2ItemDetails[selectionKey] = this.copy(position = position)
            }
        }
    }

    fun setSelection(selectionKey: Long) {
        setSelectionInternal(selectionKey)
    }

    fun select(selectionKey: Long) {
        setSelectionInternal(selectionKey, true)
    }

    private fun setSelectionInternal(selectionKey: Long, handleItemSelectedEvent: Boolean = false) {
        //deliver an item selected event if there is an observer and item is selected with 'onClick'
        if (handleItemSelectedEvent) {
            itemSelectedObserver?.let {
                // The observer runs before the selection changes, and it receives null when the
                // key has never been tracked or selected.
                selectionKey2ItemDetails[selectionKey].run { it.onItemSelected(this?.selectionKey) }
            }
        }

        //remove the 'old' item selection
        currentSelectedKey?.let { oldSelectionKey ->
            unSelect(oldSelectionKey)
        }

        //add item to HashMap if it is not already present
        if (selectionKey2ItemDetails.size == 0 || selectionKey2ItemDetails[selectionKey] == null) {
            val details = ItemDetails(selectionKey, true)
            selectionKey2ItemDetails[selectionKey] = details
        }

        // Marks the entry selected and asks the adapter to rebind its position, so the holder
        // re-reads isSelected.
        selectionKey2ItemDetails[selectionKey]?.apply {
            val selectedItemDetails = this.copy(isSelected = true)
            selectionKey2ItemDetails[selectionKey] = selectedItemDetails
            recyclerview.adapter?.notifyItemChanged(this.position)
        }

        currentSelectedKey = selectionKey
    }


    private fun unSelect(selectionKey: Long?) {
        selectionKey2ItemDetails[selectionKey]?.run {
            selectionKey?.let {
                selectionKey2ItemDetails[selectionKey] = this.copy(isSelected = false)
                recyclerview.adapter?.notifyItemChanged(this.position)
            }
        }
    }

    fun isSelected(selectionKey: Long): Boolean {
        return selectionKey2ItemDetails[selectionKey]?.isSelected ?: false
    }


}
