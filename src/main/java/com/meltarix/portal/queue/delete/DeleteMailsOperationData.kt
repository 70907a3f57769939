/*
 * Immutable input for deleting mails, naming the account, the mails and the folders involved.
 */
package com.meltarix.portal.queue.delete

import com.meltarix.portal.queue.MailOperationData

data class DeleteMailsOperationData(
    override val sourceFolderId: Long,
    override val destinationFolderId: Long,
    val accountId: Long,
    val mailIds: List<Long>,
    val skipTrashFolder: Boolean
) : MailOperationData
