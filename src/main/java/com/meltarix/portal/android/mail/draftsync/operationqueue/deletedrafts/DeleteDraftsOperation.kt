/*
 * Queue operation that calls DraftRepo.deleteDrafts and turns the outcome into an OperationResult;
 * preQueueStep does nothing.
 */
package com.meltarix.portal.android.mail.draftsync.operationqueue.deletedrafts

import com.meltarix.portal.android.mail.draftsync.DraftRepo
import com.meltarix.portal.android.mail.draftsync.exceptions.DraftSyncException
import com.meltarix.portal.android.mail.draftsync.operationqueue.DraftOperations
import com.meltarix.portal.android.mail.operationqueue.Operation
import com.meltarix.portal.android.mail.operationqueue.OperationResult
import com.meltarix.portal.android.mail.operationqueue.OperationType
import timber.log.Timber
import java.io.IOException

/**
 * Deletes drafts on the server and locally; a network failure is retried.
 */
class DeleteDraftsOperation(
    data: DeleteDraftsOperationData,
    private val draftRepo: DraftRepo
) : Operation<DeleteDraftsOperationData>(data) {

    override val type: OperationType
        get() = DraftOperations.DELETE_DRAFT

    override fun preQueueStep() {
    }

    override fun onExecute(): OperationResult {
        // An IOException, bare or as the cause of a DraftSyncException, gives RETRY. Any other
        // DraftSyncException, such as an HTTP failure from checked, gives FAILED. Other exceptions
        // leave onExecute uncaught.
        return try {
            draftRepo.deleteDrafts(data.accountId, data.draftIds)
            OperationResult.SUCCESS()
        } catch (exception: DraftSyncException) {
            if (exception.cause is IOException) {
                OperationResult.RETRY("Draft deletion interrupted", exception)
            } else {
                OperationResult.FAILED("Draft deletion failed", exception)
            }
        } catch (exception: IOException) {
            OperationResult.RETRY("Draft deletion interrupted", exception)
        }
    }

    /**
     * Only logs. The drafts stay hidden locally, so the next deleteHiddenDrafts queues them again.
     */
    override fun onError(result: OperationResult) {
        Timber.w(result.exception, "Draft deletion failed")
    }
}
