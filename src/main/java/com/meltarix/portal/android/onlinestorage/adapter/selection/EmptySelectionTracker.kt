/*
 * A no-op CloudSelectionTracker for Resource that never holds a selection: every query reports
 * nothing selected, and selecting, saving, restoring and observing have no effect.
 */
package com.meltarix.portal.android.onlinestorage.adapter.selection

import android.os.Bundle

import androidx.recyclerview.selection.SelectionTracker

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource

class EmptySelectionTracker : CloudSelectionTracker<Resource> {

    override fun getSelectedResources(): Set<Resource> {
        return emptySet()
    }

    override fun getSelectedResourcesCount(): Int {
        return 0
    }

    override fun getSelectedResource(): Resource? {
        return null
    }

    override fun isSelected(resource: Resource?): Boolean {
        return false
    }

    override fun hasSelection(): Boolean {
        return false
    }

    override fun areAllItemsSelected(): Boolean {
        return false
    }

    /**
     * Returns false because nothing ever becomes selected; toggleSelection below behaves the same
     * way.
     */
    override fun select(resource: Resource): Boolean {
        return false
    }

    override fun selectAll() = Unit

    override fun toggleSelection(resource: Resource): Boolean {
        return false
    }

    /**
     * Returns true on every call, while select and toggleSelection always return false.
     */
    override fun clearSelection(): Boolean {
        return true
    }

    override fun onSaveInstanceState(state: Bundle) = Unit

    override fun onRestoreInstanceState(state: Bundle?) = Unit

    /**
     * Observers are dropped, so they are never told of selection changes.
     */
    override fun addObserver(observer: SelectionTracker.SelectionObserver<*>) = Unit

}
