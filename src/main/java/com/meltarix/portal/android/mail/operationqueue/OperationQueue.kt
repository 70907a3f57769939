/*
 * Keeps mail operations both in a database store and in a graph, and runs them through
 * OperationQueueWorker instances on the injected scheduler. addToQueue and triggerQueueWork
 * restore stored operations first, under one lock that also guards the worker list.
 * triggerQueueWork starts every ready node and then waits on that lock. Each worker reports
 * through a WorkerCallback method, which updates store and graph, drops the worker and wakes the
 * waiter.
 */
package com.meltarix.portal.android.mail.operationqueue

import com.meltarix.portal.android.mail.operationqueue.di.OperationQueueScope
import com.meltarix.portal.android.mail.operationqueue.graph.NodeParams
import com.meltarix.portal.android.mail.operationqueue.graph.NodeStatus
import com.meltarix.portal.android.mail.operationqueue.graph.OperationGraph
import com.meltarix.portal.android.mail.operationqueue.graph.WorkerCallback
import com.meltarix.portal.android.mail.operationqueue.helper.ConnectivityManagerWrapper
import com.meltarix.portal.android.mail.operationqueue.persistence.OperationStore
import io.reactivex.Scheduler
import timber.log.Timber
import javax.inject.Inject

/**
 * A persistent queue of mail operations. Each added operation is stored (so it survives a restart of
 * the app) and put into the [OperationGraph], which orders it after the operations it depends on.
 * [triggerQueueWork] runs every ready operation on the scheduler and blocks until no operation can
 * run any more. An operation that asks for a retry without waiting for internet is run again at
 * once, up to the graph's cap of three failures; one that waits for internet, or hits the cap, stays
 * queued and the [RetryOperationsCallback] is told, so the host can trigger the queue again later.
 * Stored operations are read back into the graph on first use of a new queue instance.
 */
@OperationQueueScope
class OperationQueue @Inject internal constructor(
    private val operationGraph: OperationGraph,
    private val operationStore: OperationStore,
    private val scheduler: Scheduler,
    private val connectivityManagerWrapper: ConnectivityManagerWrapper,
    private val retryCommandsScheduler: RetryOperationsCallback,
    private val adapter: OperationQueueModuleAdapter
) : WorkerCallback {

    /**
     * Told when queued operations are left that need another trigger of the queue.
     */
    interface RetryOperationsCallback {
        fun onRetryNeeded()
    }

    /**
     * Guards the graph, the worker list and restored, and is the monitor triggerQueueWork waits
     * on; worker callbacks take it too, so they get in only while that wait is parked or no
     * trigger is running.
     */
    private val lock = Object()
    private val runningWorkers = mutableListOf<OperationQueueWorker>()
    /**
     * Set before the store is read and never cleared, so stored rows enter the graph at most once
     * per instance.
     */
    private var restored = false

    /**
     * Stores the operation and adds it to the graph; with triggerWork the queue is run right away.
     */
    fun addToQueue(operation: Operation<*>, triggerWork: Boolean) {
        synchronized(lock) {
            // Restoring first matters: if the new operation were stored before this, the restore
            // would read it back and add it to the graph a second time.
            restoreStoredOperations()
            operation.preQueueStep()
            operationStore.store(operation)
            operationGraph.addNode(NodeParams(operation.id, operation))
        }
        adapter.addBreadCrumb(
            "Operation queued",
            BREADCRUMB_CATEGORY,
            mapOf("type" to operation.type.operationName, "id" to operation.id.toString())
        )
        // Runs after the lock is released; triggerQueueWork takes it again and blocks until the
        // queue stops.
        if (triggerWork) {
            triggerQueueWork()
        }
    }

    /**
     * Runs the queued operations and returns when none of them can run any more.
     */
    fun triggerQueueWork() {
        synchronized(lock) {
            restoreStoredOperations()
            operationGraph.resetNodes()
            if (!connectivityManagerWrapper.isConnectedToInternet()) {
                Timber.i("OperationQueue: offline, %s operations wait", operationGraph.nodeList.size)
                if (!operationGraph.isEmpty()) {
                    retryCommandsScheduler.onRetryNeeded()
                }
                return
            }
            while (true) {
                startReadyNodes()
                if (runningWorkers.isEmpty()) {
                    break
                }
                // wait() releases the lock, so callbacks can get in, and so can addToQueue from
                // other threads; an operation added meanwhile starts on the next pass. Looping
                // also absorbs spurious wakeups.
                lock.wait()
            }
            // Example: of two started nodes, one finishes and is removed; the other retries
            // waiting for internet and stays as TEMPORARY_FAILED, so onRetryNeeded fires once.
            val retryNeeded = operationGraph.nodeList.any { it.nodeParams.nodeStatus == NodeStatus.TEMPORARY_FAILED } ||
                operationGraph.isRetryCappingHit()
            if (retryNeeded) {
                retryCommandsScheduler.onRetryNeeded()
            }
        }
    }

    private fun startReadyNodes() {
        while (true) {
            val node = operationGraph.getNextNodeToWorkOn() ?: return
            // Listed before startAsync, so a callback that arrives at once still finds the worker
            // to remove.
            val worker = OperationQueueWorker(node, this, scheduler)
            runningWorkers.add(worker)
            worker.startAsync()
        }
    }

    private fun restoreStoredOperations() {
        if (restored) {
            return
        }
        restored = true
        operationStore.getOperations().forEach {
            operationGraph.addNode(NodeParams(it.id, it))
        }
    }

    override fun onWorkerFinished(worker: OperationQueueWorker) {
        synchronized(lock) {
            operationStore.remove(worker.node.nodeParams.operation)
            operationGraph.removeNode(worker.node)
            workerDone(worker)
        }
    }

    override fun onWorkerRetry(worker: OperationQueueWorker, waitForInternet: Boolean) {
        synchronized(lock) {
            // The node stays in the graph either way: PENDING lets the next pass start it again at
            // once, and TEMPORARY_FAILED leaves it for a later trigger.
            worker.node.nodeParams.nodeStatus = if (waitForInternet) NodeStatus.TEMPORARY_FAILED else NodeStatus.PENDING
            workerDone(worker)
        }
    }

    override fun onWorkerError(worker: OperationQueueWorker) {
        synchronized(lock) {
            val operation = worker.node.nodeParams.operation
            // An error drops the operation from store and graph just like a success, so it never
            // runs again; the breadcrumb is what records it.
            adapter.addBreadCrumb(
                "Operation failed",
                BREADCRUMB_CATEGORY,
                mapOf("type" to operation.type.operationName, "id" to operation.id.toString())
            )
            operationStore.remove(operation)
            operationGraph.removeNode(worker.node)
            workerDone(worker)
        }
    }

    private fun workerDone(worker: OperationQueueWorker) {
        worker.cleanup()
        runningWorkers.remove(worker)
        lock.notifyAll()
    }

    companion object {
        private const val BREADCRUMB_CATEGORY = "operation_queue"
    }
}
