/*
 * Item-typed selection operations, plus Bundle save and restore so the selection survives
 * recreation, and registration of observers of the androidx SelectionTracker.
 */
package com.meltarix.portal.android.onlinestorage.adapter.selection;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.selection.SelectionTracker;

import java.util.Set;

/**
 * The selection of a cloud list in terms of its items (resources, shares) rather than their keys.
 */
public interface CloudSelectionTracker<T> {

    Set<T> getSelectedResources();

    int getSelectedResourcesCount();

    @Nullable
    T getSelectedResource();

    boolean isSelected(@Nullable T resource);

    boolean hasSelection();

    boolean areAllItemsSelected();

    boolean select(T resource);

    void selectAll();

    boolean toggleSelection(T resource);

    boolean clearSelection();

    void onSaveInstanceState(Bundle state);

    /**
     * The Bundle may be null, as on a first creation with no saved state.
     */
    void onRestoreInstanceState(@Nullable Bundle state);

    void addObserver(SelectionTracker.SelectionObserver<?> observer);
}
