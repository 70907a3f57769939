/*
 * Queue data naming the account whose folders to list, always given OperationPriority.FIRST in the
 * queue.
 */
package com.meltarix.portal.queue.listfolders

import com.meltarix.portal.android.mail.operationqueue.OperationPriority
import com.meltarix.portal.queue.MailOperationData

data class ListFoldersOperationData(
    override val sourceFolderId: Long,
    val accountId: Long,
) : MailOperationData {
    override val priority: OperationPriority = OperationPriority.FIRST
}
