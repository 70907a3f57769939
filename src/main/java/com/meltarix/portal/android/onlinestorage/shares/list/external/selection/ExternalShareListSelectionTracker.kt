/*
 * Wraps a share-hash SelectionTracker so callers work with Resource items instead of raw keys.
 * Reads turn the tracker's selected hashes back into Resource rows by filtering the adapter's
 * current resources, while writes pass each item's shareHash to the tracker. The count, save and
 * restore, and observer calls go straight to the tracker, so a hash that is still selected but no
 * longer in the adapter is counted but not returned.
 */
package com.meltarix.portal.android.onlinestorage.shares.list.external.selection

import android.os.Bundle
import androidx.recyclerview.selection.SelectionTracker
import com.meltarix.portal.android.onlinestorage.adapter.selection.CloudSelectionTracker
import com.meltarix.portal.android.onlinestorage.shares.list.external.ExternalShareListItem
import com.meltarix.portal.android.onlinestorage.shares.list.external.adapter.ExternalShareListAdapter

class ExternalShareListSelectionTracker(
    private val tracker: SelectionTracker<String>,
    private val adapter: ExternalShareListAdapter,
) : CloudSelectionTracker<ExternalShareListItem.Resource> {

    override fun getSelectedResources(): Set<ExternalShareListItem.Resource> {
        // Copying the selection into a set gives constant-time membership checks while filtering
        // every adapter resource.
        val selectedHashes = tracker.selection.toSet()
        return adapter.getResourcesFromShareListItems()
            .filter { selectedHashes.contains(it.resource.shareHash) }
            .toSet()
    }

    override fun getSelectedResourcesCount(): Int {
        return tracker.selection.size().toInt()
    }

    override fun getSelectedResource(): ExternalShareListItem.Resource? {
        val selectedHashes = tracker.selection.toSet()
        return adapter.getResourcesFromShareListItems()
            .firstOrNull { selectedHashes.contains(it.resource.shareHash) }
    }

    override fun isSelected(resource: ExternalShareListItem.Resource?): Boolean {
        return tracker.isSelected(resource?.resource?.shareHash)
    }

    override fun hasSelection(): Boolean {
        return tracker.hasSelection()
    }

    override fun areAllItemsSelected(): Boolean {
        // Only counts are compared: with 5 selectable rows and 5 selected hashes this returns
        // true, whichever hashes those are.
        return adapter.getSelectableItemCount() == selectedResourcesCount
    }

    override fun select(resource: ExternalShareListItem.Resource): Boolean {
        return tracker.select(resource.resource.shareHash)
    }

    override fun selectAll() {
        adapter.getResourcesFromShareListItems().forEach { resource -> tracker.select(resource.resource.shareHash) }
    }

    override fun toggleSelection(resource: ExternalShareListItem.Resource): Boolean {
        val shareHash = resource.resource.shareHash
        // Reading the state first lets one call flip the row; the result is the tracker's own
        // Boolean from deselect or select.
        val wasSelected = tracker.isSelected(shareHash)

        if (wasSelected) return tracker.deselect(shareHash)

        return tracker.select(shareHash)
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

    @Suppress("UNCHECKED_CAST")
    override fun addObserver(observer: SelectionTracker.SelectionObserver<*>) {
        tracker.addObserver(observer as SelectionTracker.SelectionObserver<String>)
    }
}
