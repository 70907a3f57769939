package com.meltarix.portal.ui.folder;

/**
 * A listener interface for handling the selection of a folder.
 */
public interface FolderSelectedListener {
    /**
     * Receives the id of the folder the user picked.
     */
    void onFolderSelected(long folderId);
}
