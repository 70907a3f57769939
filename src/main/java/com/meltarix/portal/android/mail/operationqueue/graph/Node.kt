/*
 * Graph node that holds two edge lists: the nodes it waits for and the nodes waiting for it.
 * Callers set both directions themselves. When the node is removed, it drops itself from each
 * dependent's wait list. A node is ready once it is pending and has nothing left to wait on.
 */
package com.meltarix.portal.android.mail.operationqueue.graph

/**
 * The duplicate checks below use data-class equality on nodeParams, whose status and failure count
 * are mutable.
 */
data class Node(val nodeParams: NodeParams) {

    private val _otherNodesWaitingForThisNode: MutableList<Node> = mutableListOf()
    private val _nodesThisNodeIsWaitingFor: MutableList<Node> = mutableListOf()

    val otherNodesWaitingForThisNode: Set<Node>
        get() {
            return _otherNodesWaitingForThisNode.toSet()
        }

    val nodesThisNodeIsWaitingFor: Set<Node>
        get() {
            return _nodesThisNodeIsWaitingFor.toSet()
        }

    fun waitForNode(nodeToWaitFor: Node) {
        if (!_nodesThisNodeIsWaitingFor.contains(nodeToWaitFor)) {
            _nodesThisNodeIsWaitingFor.add(nodeToWaitFor)
        }
    }

    fun addNodeWaitingForMe(nodeWaitingForUs: Node) {
        if (!_otherNodesWaitingForThisNode.contains(nodeWaitingForUs)) {
            _otherNodesWaitingForThisNode.add(nodeWaitingForUs)
        }
    }

    /**
     * Only the dependents' lists change; this node's own lists stay as they are.
     */
    fun removeWaits() {
        _otherNodesWaitingForThisNode.forEach {
            it.stopWaitingFor(this)
        }
    }

    private fun stopWaitingFor(node: Node) {
        _nodesThisNodeIsWaitingFor.remove(node)
    }

    fun isReadyForExecution(): Boolean {
        return nodeParams.nodeStatus == NodeStatus.PENDING && _nodesThisNodeIsWaitingFor.isEmpty()
    }

    // a node is retried until it has failed three times
    fun retryAllowed(): Boolean {
        return nodeParams.failedExecutions < 3
    }
}
