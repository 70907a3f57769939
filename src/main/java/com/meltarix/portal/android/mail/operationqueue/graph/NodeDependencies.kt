package com.meltarix.portal.android.mail.operationqueue.graph

/**
 * The dependencies between two nodes.
 */
data class NodeDependencies(
    val otherNodesWaitingForThisNode: Set<Node>,
    val nodesThisNodeIsWaitingFor: Set<Node>
)
