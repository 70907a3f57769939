/*
 * Per-node state, where the status and failure count change while the queue runs the operation.
 */
package com.meltarix.portal.android.mail.operationqueue.graph

import com.meltarix.portal.android.mail.operationqueue.Operation

data class NodeParams(
    val id: Long,
    val operation: Operation<*>,
    var nodeStatus: NodeStatus = NodeStatus.PENDING,
    var failedExecutions: Int = 0
)
