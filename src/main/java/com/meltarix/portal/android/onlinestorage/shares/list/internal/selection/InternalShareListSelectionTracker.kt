/*
 * Adapts a selection tracker keyed by resource ID strings to the CloudSelectionTracker interface,
 * which works on Resource objects. IDs are turned back into resources by scanning the adapter's
 * current resources, so selected IDs no longer present there are left out of getSelectedResources.
 * They are still counted by getSelectedResourcesCount, which reads the tracker directly. Writes
 * such as select, toggle and clear, and saving and restoring state, go straight to the wrapped
 * tracker.
 */
package com.meltarix.portal.android.onlinestorage.shares.list.internal.selection

import android.os.Bundle
import androidx.recyclerview.selection.SelectionTracker
import com.meltarix.portal.android.onlinestorage.adapter.selection.CloudSelectionTracker
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.shares.list.internal.adapter.InternalShareListAdapter

class InternalShareListSelectionTracker(
    private val tracker: SelectionTracker<String>,
    private val adapter: InternalShareListAdapter
) : CloudSelectionTracker<Resource> {

    override fun getSelectedResources(): Set<Resource> {
        // Copied to a set so that each resource's membership check below is a hash lookup.
        val selectedResourceIds = tracker.selection.toSet()
        val resources = adapter.getResourcesFromShareListItems()
        return resources
            .filter { selectedResourceIds.contains(it.resourceId) }
            .toSet()
    }

    override fun getSelectedResourcesCount(): Int {
        return tracker.selection.size()
    }

    override fun getSelectedResource(): Resource? {
        val selectedResourceIds = tracker.selection.toSet()
        val resources = adapter.getResourcesFromShareListItems()
        // Returns the first selected resource in adapter order, or null when nothing is selected.
        return resources.find { selectedResourceIds.contains(it.resourceId) }
    }

    override fun isSelected(resource: Resource?): Boolean {
        return tracker.isSelected(resource?.resourceId)
    }

    override fun hasSelection(): Boolean {
        return tracker.hasSelection()
    }

    override fun areAllItemsSelected(): Boolean {
        // Compares counts only; for example, 5 selectable items and 5 selected IDs gives true.
        return adapter.getSelectableItemCount() == getSelectedResourcesCount()
    }

    override fun select(resource: Resource): Boolean {
        return tracker.select(resource.resourceId)
    }

    override fun selectAll() {
        // Selects each resource one at a time, so observers may be notified once per item.
        adapter.getResourcesFromShareListItems().forEach {
            tracker.select(it.resourceId)
        }
    }

    override fun toggleSelection(resource: Resource): Boolean {
        // Either branch returns the tracker's result, which says whether the selection changed.
        return if (tracker.isSelected(resource.resourceId)) {
            tracker.deselect(resource.resourceId)
        } else {
            tracker.select(resource.resourceId)
        }
    }

    override fun clearSelection(): Boolean {
        return tracker.clearSelection()
    }

    override fun onSaveInstanceState(state: Bundle) {
        tracker.onSaveInstanceState(state)
    }

    override fun onRestoreInstanceState(state: Bundle?) {
        tracker.onRestoreInstanceState(state)
    }

    /**
     * The cast is unchecked; the observer must be keyed by String, because this tracker's keys are
     * resource IDs.
     */
    @Suppress("UNCHECKED_CAST")
    override fun addObserver(observer: SelectionTracker.SelectionObserver<*>) {
        tracker.addObserver(observer as SelectionTracker.SelectionObserver<String>)
    }
}
