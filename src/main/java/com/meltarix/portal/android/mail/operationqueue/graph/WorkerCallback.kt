/*
 * Three outcomes a worker reports. OperationQueue handles each under its lock, ends the worker and
 * wakes the waiting queue.
 */
package com.meltarix.portal.android.mail.operationqueue.graph

import com.meltarix.portal.android.mail.operationqueue.OperationQueueWorker

/**
 * Told by an [OperationQueueWorker] how its operation ended.
 */
interface WorkerCallback {
    fun onWorkerFinished(worker: OperationQueueWorker)

    fun onWorkerRetry(worker: OperationQueueWorker, waitForInternet: Boolean)

    fun onWorkerError(worker: OperationQueueWorker)
}
