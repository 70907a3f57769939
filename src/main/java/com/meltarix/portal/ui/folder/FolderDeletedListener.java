/*
 * Callback that FolderObserver fires when a change URI ends with "?deleted".
 */
package com.meltarix.portal.ui.folder;

public interface FolderDeletedListener {
    void onFolderDeleted();
}
