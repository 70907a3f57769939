package com.meltarix.portal.queue.refreshfolder

import com.meltarix.portal.queue.MailOperationData

/**
 * Syncs one folder of an account with the server.
 */
data class RefreshFolderOperationData(
    override val sourceFolderId: Long,
    val accountId: Long
) : MailOperationData
