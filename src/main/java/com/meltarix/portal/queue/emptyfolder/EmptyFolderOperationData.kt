/*
 * Immutable input for emptying an account's folder, which is chosen by its folder type.
 */
package com.meltarix.portal.queue.emptyfolder

import com.meltarix.portal.queue.MailOperationData

data class EmptyFolderOperationData(
    val accountId: Long,
    val folderType: Int,
    override val sourceFolderId: Long
) : MailOperationData
