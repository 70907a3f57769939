package com.meltarix.portal.android.mail.draftsync.operationqueue

import com.meltarix.portal.android.mail.draftsync.di.DraftSyncScope
import com.meltarix.portal.android.mail.draftsync.operationqueue.deletedrafts.DeleteDraftsOperationData
import com.meltarix.portal.android.mail.draftsync.operationqueue.uploaddraft.UploadDraftOperationData
import com.meltarix.portal.android.mail.operationqueue.graph.GraphDependencyHandler
import com.meltarix.portal.android.mail.operationqueue.graph.Node
import com.meltarix.portal.android.mail.operationqueue.graph.NodeDependencies
import com.meltarix.portal.android.mail.operationqueue.graph.NodeParams
import javax.inject.Inject

/*
* Operations order based on existing DB nodes:
* - Newer update after older update;
* - delete draft after generic update;
*/
@DraftSyncScope
class DraftOperationQueueDependencyHandler @Inject constructor() : GraphDependencyHandler {

    private val criticalTypes = listOf(
        DraftOperations.UPLOAD_DRAFT,
        DraftOperations.DELETE_DRAFT
    )

    /**
     * In this handler the new operation waits for a node in "dependants", and a node in
     * "dependencies" waits for (runs after) the new operation. Only upload and delete operations are related; other types get
     * empty sets.
     */
    override fun handleExistingNode(
        nodeParams: NodeParams,
        existingNode: Node
    ): NodeDependencies {
        val dependencies = mutableSetOf<Node>()
        val dependants = mutableSetOf<Node>()

        if (nodeParams.operation.type in criticalTypes) {
            val operationData = nodeParams.operation.data
            if (operationData is UploadDraftOperationData) {
                if (doesNewUploadOperationNeedToWaitForExistingNode(nodeParams, existingNode)) {
                    dependants.add(existingNode)
                }
                if (doesExistingNodeNeedToWaitForNewUploadOperation(nodeParams, existingNode)) {
                    dependencies.add(existingNode)
                }
            } else if (operationData is DeleteDraftsOperationData) {
                // Same object as operationData, already checked by the branch above.
                val deleteDraftOperationData = nodeParams.operation.data as DeleteDraftsOperationData
                if (doesNewDeleteOperationNeedToWaitForExistingNode(existingNode, deleteDraftOperationData)) {
                    dependants.add(existingNode)
                }
            }
        }

        return NodeDependencies(
            otherNodesWaitingForThisNode = dependencies,
            nodesThisNodeIsWaitingFor = dependants
        )
    }

    // Node should be dependent on the existing node as long as this is an upload new revision operation for the same draft.
    private fun doesNewUploadOperationNeedToWaitForExistingNode(newUploadLoadParams: NodeParams, existingNode: Node): Boolean {
        // Example: a pending upload of draft 7 at revision 3 and a new upload at revision 5 or 3
        // give true, so the new upload runs after the existing one.
        return if (existingNode.nodeParams.operation.type == DraftOperations.UPLOAD_DRAFT) {
            val newUploadDraftOperationData = newUploadLoadParams.operation.data as UploadDraftOperationData
            val existingUploadDraftOperationData = existingNode.nodeParams.operation.data as UploadDraftOperationData

            // Equal revisions also order the new one after the existing one, so two uploads of the
            // same revision never run in parallel.
            existingUploadDraftOperationData.draftId == newUploadDraftOperationData.draftId && existingUploadDraftOperationData.revisionId <= newUploadDraftOperationData.revisionId
        } else {
            false
        }
    }

    // Destination Node should be dependent on the next node as long as this is an older upload for the same draft.
    // or its operation type is a delete draft with the same draft id.
    private fun doesExistingNodeNeedToWaitForNewUploadOperation(newUploadNodeParams: NodeParams, existingNode: Node): Boolean {
        val newUploadDraftOperationData = newUploadNodeParams.operation.data as UploadDraftOperationData

        // A strictly newer pending revision must run after the new, older upload, so the latest
        // revision is uploaded last; together with the "<=" check exactly one ordering is chosen
        // for each pair.
        return when (existingNode.nodeParams.operation.type) {
            DraftOperations.UPLOAD_DRAFT -> {
                val existingUploadDraftOperationData = existingNode.nodeParams.operation.data as UploadDraftOperationData

                existingUploadDraftOperationData.draftId == newUploadDraftOperationData.draftId && existingUploadDraftOperationData.revisionId > newUploadDraftOperationData.revisionId
            }
            DraftOperations.DELETE_DRAFT -> {
                val existingDeleteDraftsOperationData = existingNode.nodeParams.operation.data as DeleteDraftsOperationData

                // A pending delete that covers this draft waits for the new upload instead of
                // running before it.
                return newUploadDraftOperationData.draftId in existingDeleteDraftsOperationData.draftIds
            }
            else -> false
        }
    }

    /**
     * A new delete waits for every pending upload of any draft in its list, e.g. ids [4, 9] wait
     * for uploads of draft 4 or 9.
     */
    private fun doesNewDeleteOperationNeedToWaitForExistingNode(existingNode: Node, deleteDraftOperationData: DeleteDraftsOperationData): Boolean {
        return if (existingNode.nodeParams.operation.type == DraftOperations.UPLOAD_DRAFT) {
            val existingUploadDraftOperationData = existingNode.nodeParams.operation.data as UploadDraftOperationData

            existingUploadDraftOperationData.draftId in deleteDraftOperationData.draftIds
        } else {
            false
        }
    }
}
