/*
 * Decides, for a new operation and one existing queue node, which dependency set the existing node
 * goes into. Priority is compared before folders, and data that is not MailOperationData yields no
 * dependency.
 */
package com.meltarix.portal.queue

import com.meltarix.portal.android.mail.operationqueue.OperationPriority
import com.meltarix.portal.android.mail.operationqueue.graph.GraphDependencyHandler
import com.meltarix.portal.android.mail.operationqueue.graph.Node
import com.meltarix.portal.android.mail.operationqueue.graph.NodeDependencies
import com.meltarix.portal.android.mail.operationqueue.graph.NodeParams

import javax.inject.Inject

/**
 * Orders the mail operations:
 * - a new operation runs after every queued one that touches one of its folders (source or
 *   destination), so changes to a folder reach the server in the order the user made them and a
 *   folder refresh sees them all;
 * - an operation with priority FIRST (listing the folders) runs before the queued ones that are
 *   not FIRST, since they may need the folders it brings.
 */
class MailOperationQueueDependencyHandler @Inject constructor() : GraphDependencyHandler {

    override fun handleExistingNode(nodeParams: NodeParams, existingNode: Node): NodeDependencies {
        val newData = nodeParams.operation.data as? MailOperationData
        val existingData = existingNode.nodeParams.operation.data as? MailOperationData
        if (newData == null || existingData == null) {
            return NodeDependencies(emptySet(), emptySet())
        }
        val newFirst = newData.priority == OperationPriority.FIRST
        val existingFirst = existingData.priority == OperationPriority.FIRST
        return when {
            // A new FIRST operation against an existing non-FIRST one puts the existing node in
            // the first set. Two FIRST operations fall through to the folder test, like two
            // ordinary ones.
            newFirst && !existingFirst -> NodeDependencies(setOf(existingNode), emptySet())
            !newFirst && existingFirst -> NodeDependencies(emptySet(), setOf(existingNode))
            // Example: a new move from folder 5 to 7 and a queued flag change in folder 7 share
            // folder 7, so the existing node goes into the second set.
            sharesFolder(newData, existingData) -> NodeDependencies(emptySet(), setOf(existingNode))
            else -> NodeDependencies(emptySet(), emptySet())
        }
    }

    private fun sharesFolder(first: MailOperationData, second: MailOperationData): Boolean {
        val firstFolders = folders(first)
        return folders(second).any { it in firstFolders }
    }

    /**
     * Drops ids that are not positive, so NO_FOLDER (-1) never makes two operations share a
     * folder. The set also merges a source and destination that are equal.
     */
    private fun folders(data: MailOperationData): Set<Long> =
        setOf(data.sourceFolderId, data.destinationFolderId).filter { it > 0 }.toSet()
}
