/*
 * Maps an exception from a mail operation to a queue result: FAILED for permanent errors,
 * otherwise RETRY. A RETRY carries a flag, taken from a walk of the cause chain, that says whether
 * to wait for connectivity.
 */
package com.meltarix.portal.queue

import com.meltarix.portal.android.lib.LoginException
import com.meltarix.portal.android.lib.RequestException
import com.meltarix.portal.android.mail.operationqueue.OperationResult
import com.meltarix.portal.commands.QueueException

import java.io.IOException

/**
 * Rules shared by the mail operations.
 */
object OperationHelper {

    /**
     * A retry waits for connectivity when the failure came from the network (an IOException
     * anywhere in the cause chain, also inside a RequestException); any other failure is retried
     * on the queue's next run.
     */
    @JvmStatic
    fun shouldScheduleForInternet(exception: Exception): Boolean {
        var cause: Throwable? = exception
        // Remembers each visited throwable, so a cycle in the cause chain ends the loop instead of
        // repeating.
        val seen = HashSet<Throwable>()
        while (cause != null && seen.add(cause)) {
            if (cause is IOException) {
                return true
            }
            cause = if (cause is RequestException) cause.innerException ?: cause.cause else cause.cause
        }
        return false
    }

    /**
     * A permanent queue failure ends the operation; anything else is retried.
     */
    @JvmStatic
    fun resultOf(message: String, exception: Exception): OperationResult = when {
        exception is QueueException && exception.isPermanentFailure -> OperationResult.FAILED(message, exception)
        // A RequestException with no inner exception also fails for good. Example: an inner
        // SocketTimeoutException is an IOException, so the result is RETRY and waits for
        // connectivity.
        exception is RequestException && exception.innerException !is IOException &&
            exception.innerException !is LoginException -> OperationResult.FAILED(message, exception)
        else -> OperationResult.RETRY(message, exception, shouldScheduleForInternet(exception))
    }
}
