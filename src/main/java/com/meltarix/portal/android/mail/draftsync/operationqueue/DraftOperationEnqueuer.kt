/*
 * Queues draft uploads and batch deletions as operations, then starts the draft sync foreground
 * service so that the queue gets processed. Each enqueue method builds the operation data and has
 * the factory turn it into an operation. It adds that operation to the shared queue, and only
 * after that does it trigger the service, so the service finds the new entry when it starts.
 */
package com.meltarix.portal.android.mail.draftsync.operationqueue

import android.content.Context

import com.meltarix.portal.android.mail.draftsync.DraftSyncForegroundService
import com.meltarix.portal.android.mail.draftsync.di.DraftSyncScope
import com.meltarix.portal.android.mail.draftsync.operationqueue.deletedrafts.DeleteDraftsOperationData
import com.meltarix.portal.android.mail.draftsync.operationqueue.uploaddraft.UploadDraftOperationData
import com.meltarix.portal.android.mail.operationqueue.OperationQueue
import javax.inject.Inject

@DraftSyncScope
class DraftOperationEnqueuer @Inject constructor(
    private val draftOperationFactory: DraftOperationFactory,
    private val queue: OperationQueue,
    private val context: Context
) {

    fun enqueueUploadDraftOperation(
        accountId: Long,
        draftId: Long,
        revisionId: Long
    ) {
        val data = UploadDraftOperationData(
            accountId = accountId,
            draftId = draftId,
            revisionId = revisionId
        )
        // The false flag is passed to addToQueue unchanged; the upload and delete paths both use
        // the same value.
        queue.addToQueue(draftOperationFactory.createUploadDraftOperation(data), false)

        triggerDraftOperations()
    }

    fun enqueueDeleteDraftOperation(
        accountId: Long,
        draftIds: List<Long>
    ) {
        val data = DeleteDraftsOperationData(
            accountId = accountId,
            draftIds = draftIds
        )

        queue.addToQueue(draftOperationFactory.createDeleteDraftOperation(data), false)

        triggerDraftOperations()
    }

    /**
     * Public so that the retry worker can restart processing without enqueuing anything new.
     */
    fun triggerDraftOperations() {
        DraftSyncForegroundService.startDraftSyncService(context = context)
    }
}
