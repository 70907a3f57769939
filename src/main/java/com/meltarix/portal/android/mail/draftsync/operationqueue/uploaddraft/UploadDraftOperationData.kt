/*
 * Names the revision to upload, plus the account and draft DraftRepo needs to find it.
 */
package com.meltarix.portal.android.mail.draftsync.operationqueue.uploaddraft

import com.meltarix.portal.android.mail.operationqueue.OperationData

data class UploadDraftOperationData(
    val accountId: Long = 0,
    val draftId: Long = 0,
    val revisionId: Long = 0
) : OperationData
