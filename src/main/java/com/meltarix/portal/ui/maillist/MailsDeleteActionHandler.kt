/*
 * Deleting mails marks them hidden through the provider client and queues a persistent delete,
 * while undoing queues a move back into the given folder and then re-stars the mails that were
 * starred before.
 */
package com.meltarix.portal.ui.maillist

import com.meltarix.portal.database.providers.clients.MailProviderClient
import com.meltarix.portal.service.PersistentCommandEnqueuer
import javax.inject.Inject

class MailsDeleteActionHandler @Inject constructor(
    private val persistentCommandEnqueuer: PersistentCommandEnqueuer,
    private val mailProviderClient: MailProviderClient
) : DeleteAction {

    override fun deleteMails(mailIds: Set<Long>, accountId: Long) {
        // The accountId parameter is not used, and the same ids go to both the hide call and the
        // queued delete.
        mailProviderClient.setMessageHidden(mailIds.toLongArray(), 1)
        persistentCommandEnqueuer.deleteMessageById(mailIds)
    }

    override fun undoDeletion(
        mailIds: MutableList<Long>,
        folderId: Long,
        previouslyStarredMailIds: MutableList<Long>
    ) {
        // Converting to a set passes any duplicate id only once.
        val idsToUndelete = mailIds.toSet()
        persistentCommandEnqueuer.moveMessages(idsToUndelete, folderId)

        //If there are previously starred mails, they need to be starred again
        if (previouslyStarredMailIds.isNotEmpty()) {
            val starredIdsToReset = previouslyStarredMailIds.toSet()
            persistentCommandEnqueuer.toggleStar(starredIdsToReset, true)
        }
    }
}
