/*
 * Immutable value object that carries a list of Resource items, a ContentState, an Android Cursor
 * and an int display mode, all fixed by the constructor and read back through getters. equals and
 * hashCode are built from the same two fields, so instances can be compared for changes or used as
 * hash keys.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment;

import android.database.Cursor;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;

import java.util.List;

public class LoaderResult {
    private final List<Resource> resources;

    private final ContentState contentState;

    /**
     * The cursor is stored exactly as given; this class neither moves nor closes it.
     */
    private final Cursor cursor;

    /**
     * Held as a raw int; no range is checked here.
     */
    private final int displayMode;

    public LoaderResult(List<Resource> resources, ContentState contentState, Cursor cursor,
                        int displayMode) {

        this.resources = resources;
        this.contentState = contentState;
        this.cursor = cursor;
        this.displayMode = displayMode;
    }

    public List<Resource> getResources() {
        return resources;
    }

    public ContentState getContentState() {
        return contentState;
    }

    public Cursor getCursor() {
        return cursor;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LoaderResult)) {
            return false;
        }

        LoaderResult other = (LoaderResult) obj;
        // Equality ignores cursor and displayMode, and compares the resources lists in full, in
        // order.
        return this.resources.equals(other.resources) &&
                this.contentState == other.contentState;

    }

    @Override
    public int hashCode() {
        // Hashes the full resources list in order, matching equals.
        int result = resources.hashCode();
        result = 31 * result + contentState.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Prints resources, contentState and cursor but leaves out displayMode, so two results
        // that differ only in display mode print the same text.
        return "LoaderResult{" +
                "resources=" + resources +
                ", contentState=" + contentState +
                ", cursor=" + cursor +
                '}';
    }
}
