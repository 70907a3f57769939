package com.meltarix.portal.android.mail.operationqueue.graph

import com.meltarix.portal.android.mail.operationqueue.di.OperationQueueScope
import javax.inject.Inject

/**
 * A very simple implementation of a graph identifying dependencies between pending operations and the state
 * of the last attempted executions.
 *
 * Each node of this graph represents a pending operation.
 *
 * There is an edge from node1 to node2 (node1 -> node2) if there is a dependency between both nodes
 * and node2 is waiting for node1 to be successfully completed before it is allowed to run.
 *
 * The node id is the main criteria to decide which node gets executed next.
 */
@OperationQueueScope
internal class OperationGraph @Inject constructor(private val dependencyHandler: GraphDependencyHandler) {
    private val _nodeList: MutableList<Node> = mutableListOf()
    /**
     * All changes to the list and the edges happen while holding this lock.
     */
    private val lock = Object()

    val nodeList: Set<Node>
        get() {
            return _nodeList.toSet()
        }

    /**
     * @return true if this {@link OperationGraph} is empty.
     */
    fun isEmpty(): Boolean {
        return _nodeList.isEmpty()
    }

    /**
     * Add a node to this {@link OperationGraph}.
     *
     * @throws java.lang.IllegalArgumentException if a node with the same id has already been added
     * to this {@link OperationGraph}.
     * @param nodeParams the {@link NodeParams} of the node to be added to this {@link OperationGraph}.
     */
    @SuppressWarnings("MagicNumber")
    @Throws(IllegalArgumentException::class)
    fun addNode(nodeParams: NodeParams): Node {
        synchronized(lock) {
            val nodeToInsert = Node(nodeParams)
            val nodesWhichWantToWaitForNewNode: MutableSet<Node> = mutableSetOf()
            val nodesExistingNodeWantsToWaitFor: MutableSet<Node> = mutableSetOf()

            // The duplicate check runs before anything changes, so a throw leaves the graph
            // untouched.
            if (_nodeList.any { nodeParams.id == it.nodeParams.id }) {
                throw IllegalArgumentException("Node with id ${nodeParams.id} has already been added to the queue")
            }

            // The handler decides edges in both directions for each existing node. Sets merge
            // duplicates across nodes.
            _nodeList.forEach { existingNode ->
                val (otherNodesWaitingForThisNode,
                    nodesThisNodeIsWaitingFor) = dependencyHandler.handleExistingNode(nodeParams, existingNode)

                nodesWhichWantToWaitForNewNode.addAll(otherNodesWaitingForThisNode)
                nodesExistingNodeWantsToWaitFor.addAll(nodesThisNodeIsWaitingFor)
            }

            // Edges are always wired on both sides, so each node's waiting and waited-for lists
            // agree.
            _nodeList.add(nodeToInsert)

            nodesWhichWantToWaitForNewNode.forEach { nodeWaiting ->
                nodeWaiting.waitForNode(nodeToInsert)
                nodeToInsert.addNodeWaitingForMe(nodeWaiting)
            }

            nodesExistingNodeWantsToWaitFor.forEach { nodeWaiting ->
                nodeWaiting.addNodeWaitingForMe(nodeToInsert)
                nodeToInsert.waitForNode(nodeWaiting)
            }

            return nodeToInsert
        }
    }

    /**
     * @return the next node to be chosen for execution, or null if there is none
     */
    fun getNextNodeToWorkOn(): Node? {
        synchronized(lock) {
            // This works on a snapshot copy. The lowest ready id wins, e.g. ready ids 7 and 3 give
            // 3. Marking it IN_PROGRESS stops the next call from picking it again.
            return this.nodeList.asSequence().filter { it.isReadyForExecution() }
                .filter { it.retryAllowed() }
                .sortedBy { it.nodeParams.id }
                .firstOrNull()?.also {

                    it.nodeParams.nodeStatus = NodeStatus.IN_PROGRESS
                }
        }
    }

    fun isRetryCappingHit(): Boolean {
        synchronized(lock) {
            // True as soon as any node has failed three or more times.
            return nodeList.any { !it.retryAllowed() }
        }
    }

    /**
     * Remove the given {@link Node} from this {@link OperationGraph}.
     * @param node the {@link Node} to be removed from this {@link OperationGraph}.
     */
    fun removeNode(node: Node) {
        synchronized(lock) {
            // Waiters are released first, so any of them with no other waits becomes ready.
            node.removeWaits()
            _nodeList.remove(node)
        }
    }

    /**
     * Reset every temporarily failed node in this {@link OperationGraph} to {@link NodeStatus#PENDING}
     * and clear the failed executions of nodes that reached the retry cap.
     */
    fun resetNodes() {
        synchronized(lock) {
            // Temporary failures are put back in line to run again.
            _nodeList.filter { it.nodeParams.nodeStatus == NodeStatus.TEMPORARY_FAILED }
                .forEach { it.nodeParams.nodeStatus = NodeStatus.PENDING }

            // The threshold matches retryAllowed. Clearing the count makes capped nodes eligible
            // again.
            _nodeList.filter { it.nodeParams.failedExecutions >= 3 }
                .forEach { it.nodeParams.failedExecutions = 0 }
        }
    }
}
