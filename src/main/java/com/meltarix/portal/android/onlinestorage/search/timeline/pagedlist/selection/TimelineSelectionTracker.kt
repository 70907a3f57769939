/*
 * Adapts a String-keyed SelectionTracker to CloudSelectionTracker for ResourceLight items,
 * converting resources to their resourceId keys. Selected resources are found by matching tracker
 * keys against the adapter's loaded resources, so selected ids without a loaded resource are left
 * out. The count, however, reports the tracker's raw selection size. Select-all and all-selected
 * checks also cover only loaded resources.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.selection

import android.os.Bundle
import androidx.recyclerview.selection.SelectionTracker
import com.meltarix.portal.android.onlinestorage.adapter.selection.CloudSelectionTracker
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.ResourceLight
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelinePagedAdapter

class TimelineSelectionTracker(
    private val tracker: SelectionTracker<String>,
    private val adapter: TimelinePagedAdapter
) : CloudSelectionTracker<ResourceLight> {

    override fun getSelectedResources(): Set<ResourceLight> {
        // Yields only loaded resources whose ids are in the current selection.
        return adapter.loadedResources.filter {
            val selectedItems: Set<String> = tracker.selection.toSet()
            selectedItems.contains(it.resourceId)
        }.toSet()
    }

    override fun getSelectedResourcesCount(): Int {
        return tracker.selection.size()
    }

    /**
     * Returns the first selected resource in adapter order, or null when none is loaded.
     */
    override fun getSelectedResource() = adapter.loadedResources.find {
        val selectedItems: Set<String> = tracker.selection.toSet()
        selectedItems.contains(it.resourceId)
    }

    /**
     * A null resource passes a null key to the tracker.
     */
    override fun isSelected(resource: ResourceLight?) = tracker.isSelected(resource?.resourceId)

    override fun hasSelection() = tracker.hasSelection()

    /**
     * itemCount includes non-resource items such as headers, so this checks only that every
     * loaded resource is selected.
     */
    override fun areAllItemsSelected(): Boolean {
        // With no loaded resources, all() returns true.
        return adapter.loadedResources.all { tracker.isSelected(it.resourceId) }
    }

    override fun select(resource: ResourceLight) = tracker.select(resource.resourceId)

    override fun selectAll() {
        adapter.loadedResources.forEach { tracker.select(it.resourceId) }
    }

    /**
     * Returns the Boolean result of whichever tracker call runs.
     */
    override fun toggleSelection(resource: ResourceLight) = if (tracker.isSelected(resource.resourceId)) {
        tracker.deselect(resource.resourceId)
    } else {
        tracker.select(resource.resourceId)
    }

    override fun clearSelection() = tracker.clearSelection()

    override fun onSaveInstanceState(state: Bundle) = tracker.onSaveInstanceState(state)

    override fun onRestoreInstanceState(state: Bundle?) = tracker.onRestoreInstanceState(state)

    /**
     * The interface accepts an observer of any type, so it is cast to the String key type the
     * tracker uses.
     */
    @Suppress("UNCHECKED_CAST")
    override fun addObserver(observer: SelectionTracker.SelectionObserver<*>) =
        tracker.addObserver(observer as SelectionTracker.SelectionObserver<String>)
}
