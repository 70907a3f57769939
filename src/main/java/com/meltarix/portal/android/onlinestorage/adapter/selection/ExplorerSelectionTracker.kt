/*
 * Adapts the selection library's SelectionTracker, keyed by resourceId strings, to
 * CloudSelectionTracker over Resource objects, turning ids back into resources through
 * adapter.items. On construction it registers a ListUpdateCallback on the adapter, so every list
 * change ends an ongoing drag selection by sending an up event to the RecyclerView.
 * Resource-returning queries only see ids whose resource is in adapter.items.
 */
package com.meltarix.portal.android.onlinestorage.adapter.selection

import android.os.Bundle

import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView

import com.meltarix.portal.android.onlinestorage.adapter.ResourceAdapter
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.utils.TouchEventDispatcher

class ExplorerSelectionTracker(
    private val tracker: SelectionTracker<String>,
    private val adapter: ResourceAdapter,
    private val recyclerView: RecyclerView
) : CloudSelectionTracker<Resource> {

    init {
        adapter.setListUpdateCallback(object : ListUpdateCallback {
            override fun onChanged(position: Int, count: Int, payload: Any?) = stopDragSelection()

            override fun onMoved(fromPosition: Int, toPosition: Int) = stopDragSelection()

            override fun onInserted(position: Int, count: Int) = stopDragSelection()

            // Each position from startPosition to startPosition + count - 1 is looked up with
            // adapter.getItem and its resourceId is deselected; for example, startPosition 3 and
            // count 2 deselects the items at positions 3 and 4.
            override fun onRemoved(startPosition: Int, count: Int) {
                stopDragSelection()
                (startPosition until startPosition + count).forEach {
                    tracker.deselect(adapter.getItem(it).resourceId)
                }
            }
        })
    }

    private fun stopDragSelection() {
        TouchEventDispatcher.actionUp(recyclerView)
    }

    override fun getSelectedResources(): Set<Resource> {
        // Copies the selected ids into a set for lookups, then keeps the adapter items whose
        // resourceId is in it, so selected ids without a matching item are left out.
        val selected = tracker.selection.toSet()
        return adapter.items.filter { selected.contains(it.resourceId) }.toSet()
    }

    override fun getSelectedResourcesCount(): Int {
        return tracker.selection.size()
    }

    override fun getSelectedResource(): Resource? {
        val selected = tracker.selection.toSet()
        return adapter.items.firstOrNull { selected.contains(it.resourceId) }
    }

    override fun isSelected(resource: Resource?): Boolean {
        return tracker.isSelected(resource?.resourceId)
    }

    override fun hasSelection(): Boolean {
        return tracker.hasSelection()
    }

    override fun areAllItemsSelected(): Boolean {
        // Compares counts, not ids: with 10 items it is true once the tracker holds 10 ids.
        return adapter.itemCount == tracker.selection.size()
    }

    override fun select(resource: Resource): Boolean {
        return tracker.select(resource.resourceId)
    }

    override fun selectAll() {
        adapter.items.forEach {
            tracker.select(it.resourceId)
        }
    }

    override fun toggleSelection(resource: Resource): Boolean {
        return if (tracker.isSelected(resource.resourceId)) tracker.deselect(resource.resourceId) else tracker.select(resource.resourceId)
    }

    override fun clearSelection(): Boolean {
        return tracker.clearSelection()
    }

    override fun onSaveInstanceState(state: Bundle) = tracker.onSaveInstanceState(state)

    override fun onRestoreInstanceState(state: Bundle?) = tracker.onRestoreInstanceState(state)

    /**
     * The cast is unchecked; the observer must take String keys, because the wrapped tracker is
     * keyed by resourceId strings.
     */
    @Suppress("UNCHECKED_CAST")
    override fun addObserver(observer: SelectionTracker.SelectionObserver<*>) =
        tracker.addObserver(observer as SelectionTracker.SelectionObserver<String>)
}
