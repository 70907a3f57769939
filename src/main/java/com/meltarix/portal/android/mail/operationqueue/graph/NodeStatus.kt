/*
 * OperationQueue sets PENDING or TEMPORARY_FAILED when a worker asks for a retry.
 */
package com.meltarix.portal.android.mail.operationqueue.graph

/**
 * PENDING nodes may run; a TEMPORARY_FAILED node waits for the next trigger of the queue.
 */
enum class NodeStatus {
    PENDING,
    IN_PROGRESS,
    TEMPORARY_FAILED
}
