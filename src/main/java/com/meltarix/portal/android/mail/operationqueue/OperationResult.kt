/*
 * Defines the three outcomes an operation can report. RETRY waits for internet unless told
 * otherwise. FAILED never waits. If no exception is given, each builds one from its message.
 */
package com.meltarix.portal.android.mail.operationqueue

sealed class OperationResult constructor(val exception : Exception? = null, val waitForInternet : Boolean = false) {
    class SUCCESS() : OperationResult()
    class RETRY(message: String = "", exception: Exception? = OperationQueueException(message), waitForInternet:Boolean = true) : OperationResult(exception, waitForInternet)
    class FAILED(message: String = "", exception: Exception? = OperationQueueException(message)) : OperationResult(exception)
}
