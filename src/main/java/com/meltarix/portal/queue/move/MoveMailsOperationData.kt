package com.meltarix.portal.queue.move

import com.meltarix.portal.queue.MailOperationData

/**
 * Moves mails of one account from the source to the destination folder.
 */
data class MoveMailsOperationData(
    override val sourceFolderId: Long,
    override val destinationFolderId: Long,
    val accountId: Long,
    val mailIds: List<Long>
) : MailOperationData
