/*
 * Immutable input for uploading one draft mail of an account.
 */
package com.meltarix.portal.queue.draftupload

import com.meltarix.portal.queue.MailOperationData

data class UploadDraftOperationData(
    override val sourceFolderId: Long,
    val accountId: Long,
    val mailId: Long
) : MailOperationData
