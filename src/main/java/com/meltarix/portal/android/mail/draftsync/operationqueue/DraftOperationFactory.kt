/*
 * Builds upload and delete draft operations, both for new requests and for entries restored from
 * the persisted operation store. The two direct create methods serve enqueuing. The overrides
 * rebuild an operation from an OperationStoreEntity, and the entity's operation type chooses the
 * data class and the operation class. DraftRepo is injected lazily and fetched only when an
 * operation is built.
 */
package com.meltarix.portal.android.mail.draftsync.operationqueue

import com.meltarix.portal.android.mail.draftsync.DraftRepo
import com.meltarix.portal.android.mail.draftsync.operationqueue.deletedrafts.DeleteDraftsOperation
import com.meltarix.portal.android.mail.draftsync.operationqueue.deletedrafts.DeleteDraftsOperationData
import com.meltarix.portal.android.mail.draftsync.operationqueue.uploaddraft.UploadDraftOperation
import com.meltarix.portal.android.mail.draftsync.operationqueue.uploaddraft.UploadDraftOperationData
import com.meltarix.portal.android.mail.operationqueue.Operation
import com.meltarix.portal.android.mail.operationqueue.OperationData
import com.meltarix.portal.android.mail.operationqueue.OperationFactory
import com.meltarix.portal.android.mail.operationqueue.persistence.OperationStoreEntity

import dagger.Lazy
import javax.inject.Inject

class DraftOperationFactory @Inject constructor(
    private val draftRepo: Lazy<DraftRepo>
) : OperationFactory() {

    fun createUploadDraftOperation(data: UploadDraftOperationData): UploadDraftOperation {
        return UploadDraftOperation(data, draftRepo.get())
    }

    fun createDeleteDraftOperation(data: DeleteDraftsOperationData): DeleteDraftsOperation {
        return DeleteDraftsOperation(data, draftRepo.get())
    }

    override fun createOperation(
        operationStoreEntity: OperationStoreEntity,
        operationData: OperationData
    ): Operation<out OperationData> {
        // The stored type must match the data's class. An UPLOAD_DRAFT entity holding delete data
        // fails the cast with a ClassCastException. Any type other than the two draft types throws
        // an IllegalArgumentException.
        return when (operationStoreEntity.operationType) {
            DraftOperations.UPLOAD_DRAFT -> UploadDraftOperation(
                operationData as UploadDraftOperationData,
                draftRepo.get()
            )
            DraftOperations.DELETE_DRAFT -> DeleteDraftsOperation(
                operationData as DeleteDraftsOperationData,
                draftRepo.get()
            )
            else -> throw IllegalArgumentException("Unknown operation type ${operationStoreEntity.operationType}")
        }
    }

    /**
     * Must map each type to the same data class that createOperation casts to, so both when blocks
     * have to change together when a type is added.
     */
    override fun mapOperationDataClass(operationStoreEntity: OperationStoreEntity): Class<out OperationData> {
        return when (operationStoreEntity.operationType) {
            DraftOperations.UPLOAD_DRAFT -> UploadDraftOperationData::class.java
            DraftOperations.DELETE_DRAFT -> DeleteDraftsOperationData::class.java
            else -> throw IllegalArgumentException("Unknown operation type ${operationStoreEntity.operationType}")
        }
    }
}
