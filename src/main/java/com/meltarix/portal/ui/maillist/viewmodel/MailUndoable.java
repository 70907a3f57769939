/*
 * Declares only getters, so callers read the undo data but never change it through this type.
 */
package com.meltarix.portal.ui.maillist.viewmodel;

/**
 * A swiped-away mail whose deletion can still be undone: which mail, the folder it came from and
 * whether it was starred.
 */
public interface MailUndoable {
    boolean isStarred();

    long getId();

    long getSourceFolderId();
}
