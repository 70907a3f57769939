/*
 * Queue operation that passes one revision to DraftRepo.uploadDraft. An IOException, bare or as a
 * DraftSyncException cause, retries, and any other DraftSyncException fails.
 */
package com.meltarix.portal.android.mail.draftsync.operationqueue.uploaddraft

import com.meltarix.portal.android.mail.draftsync.DraftRepo
import com.meltarix.portal.android.mail.draftsync.enums.DraftSyncState
import com.meltarix.portal.android.mail.draftsync.exceptions.DraftSyncException
import com.meltarix.portal.android.mail.draftsync.operationqueue.DraftOperations
import com.meltarix.portal.android.mail.operationqueue.Operation
import com.meltarix.portal.android.mail.operationqueue.OperationResult
import com.meltarix.portal.android.mail.operationqueue.OperationType
import timber.log.Timber
import java.io.IOException

/**
 * Uploads one draft revision; a network failure is retried, a refused upload marks the revision
 * as failed.
 */
class UploadDraftOperation(
    data: UploadDraftOperationData,
    private val draftRepo: DraftRepo
) : Operation<UploadDraftOperationData>(data) {

    override val type: OperationType
        get() = DraftOperations.UPLOAD_DRAFT

    override fun preQueueStep() {
    }

    override fun onExecute(): OperationResult {
        return try {
            draftRepo.uploadDraft(data.accountId, data.draftId, data.revisionId)
            OperationResult.SUCCESS()
        } catch (exception: DraftSyncException) {
            if (exception.cause is IOException) {
                OperationResult.RETRY("Draft upload interrupted", exception)
            } else {
                OperationResult.FAILED("Draft upload failed", exception)
            }
        } catch (exception: IOException) {
            OperationResult.RETRY("Draft upload interrupted", exception)
        }
    }

    /**
     * Every failed result marks the revision GENERIC_ERROR, whatever the cause.
     * recreateDraftUploadOperationsForPreviouslyUnsyncedDrafts requeues only PENDING revisions, so
     * this one stays unsent until the draft is saved again.
     */
    override fun onError(result: OperationResult) {
        Timber.w(result.exception, "Draft upload failed")
        draftRepo.markUploadFailed(data.revisionId, DraftSyncState.GENERIC_ERROR)
    }
}
