/*
 * Deletion takes a set of mail ids with their account, while undo takes ordered id lists, the
 * target folder and the ids to star again.
 */
package com.meltarix.portal.ui.maillist;

import java.util.List;
import java.util.Set;

/**
 * Deletes the selected or swiped rows of a mail list and, where the folder allows it, undoes it.
 */
public interface DeleteAction {

    void deleteMails(Set<Long> mailIds, long accountId);

    /**
     * Puts the mails back into the folder they were deleted from and stars those that were
     * starred before.
     */
    void undoDeletion(List<Long> mailIds, long folderId, List<Long> previouslyStarredMailIds);
}
