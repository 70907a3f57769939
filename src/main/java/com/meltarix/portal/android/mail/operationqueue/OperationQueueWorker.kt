/*
 * Runs one node's operation on a scheduler and reports the outcome to a callback. Success calls
 * onWorkerFinished. Retry and failure first call the operation's onError, and a retry also counts
 * the failure on the node. A thrown exception is logged and treated as a failure.
 */
package com.meltarix.portal.android.mail.operationqueue

import com.meltarix.portal.android.mail.operationqueue.graph.Node
import com.meltarix.portal.android.mail.operationqueue.graph.WorkerCallback
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import timber.log.Timber

/**
 * Worker that runs the operation of a node on the given scheduler
 * and notifies its callback with the result.
 */
class OperationQueueWorker(val node: Node, private val nodeStatusListener: WorkerCallback, private val scheduler: Scheduler) {


    /**
     * Stays null until startAsync runs, so calling cleanup earlier does nothing.
     */
    private var subscription: Disposable? = null

    fun cleanup() {

        subscription?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }

    fun startAsync() {
        val operation = node.nodeParams.operation

        // There is no observeOn, so the result handlers run on the given scheduler's thread.
        subscription = Observable.fromCallable { operation.onExecute() }.subscribeOn(scheduler).subscribe({
            if (it is OperationResult.SUCCESS) {
                //operation running successfully
                nodeStatusListener.onWorkerFinished(this)
            } else if (it is OperationResult.RETRY) {
                operation.onError(it)
                // This count is kept on the node's params, so it lasts beyond this worker.
                node.nodeParams.failedExecutions++
                nodeStatusListener.onWorkerRetry(this, it.waitForInternet)

            } else if (it is OperationResult.FAILED) {
                operation.onError(it)
                nodeStatusListener.onWorkerError(this)
            }

        }, {
            Timber.e(it, "Operation failed")
            try {
                // The call is wrapped in try so that if the rollback itself throws, the callback
                // is still told about the error.
                operation.onError(OperationResult.FAILED("Operation crashed unexpected"))
            } catch (e: Exception) {
                Timber.e(e, "Rollback failed")
            }
            nodeStatusListener.onWorkerError(this)
        })
    }


}
