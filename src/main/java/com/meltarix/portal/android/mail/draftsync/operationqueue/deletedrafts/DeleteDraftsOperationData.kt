/*
 * The defaults let the data be built without arguments; with an empty id list, nothing is deleted.
 */
package com.meltarix.portal.android.mail.draftsync.operationqueue.deletedrafts

import com.meltarix.portal.android.mail.operationqueue.OperationData

data class DeleteDraftsOperationData(
    val accountId: Long = 0,
    val draftIds: List<Long> = emptyList()
) : OperationData
