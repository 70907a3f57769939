/*
 * Deletes drafts in two steps: the given ids are first marked hidden for the account, then the
 * hidden drafts are removed, and undo does nothing.
 */
package com.meltarix.portal.ui.maillist

import com.meltarix.portal.android.mail.draftsync.DraftRepo
import javax.inject.Inject

class DraftsDeletionActionHandler @Inject constructor(
    private val draftRepo: DraftRepo,
) : DeleteAction {
    override fun deleteMails(mailIds: Set<Long>, accountId: Long) {
        draftRepo.setDraftItemHidden(mailIds.toList(), accountId)
        // Runs after hiding, so any draft of this account hidden earlier is removed too.
        draftRepo.deleteHiddenDrafts(accountId)
    }

    override fun undoDeletion(mailIds: List<Long>, folderId: Long, previouslyStarredMailIds: List<Long>) {
        // Undo is not supported for drafts
    }
}
