package com.meltarix.portal.android.mail.operationqueue.graph

/**
 * Decides the edges between a node about to be added to the [OperationGraph] and each node already
 * in it.
 */
interface GraphDependencyHandler {

    /**
     * @return in otherNodesWaitingForThisNode the existing node if it has to wait for the new one,
     * in nodesThisNodeIsWaitingFor the existing node if the new one has to wait for it.
     */
    fun handleExistingNode(nodeParams: NodeParams, existingNode: Node): NodeDependencies
}
