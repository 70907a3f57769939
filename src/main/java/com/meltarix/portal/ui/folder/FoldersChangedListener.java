/*
 * The callback carries no details of what changed, so an implementer such as the folder management
 * view model reloads its whole list.
 */
package com.meltarix.portal.ui.folder;

/**
 * Implemented by screens that must react when the stored folders change (new sync state, unread
 * counts, renamed or added folders).
 */
public interface FoldersChangedListener {
    void onFoldersChanged();
}
