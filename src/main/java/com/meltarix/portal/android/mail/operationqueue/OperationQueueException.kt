package com.meltarix.portal.android.mail.operationqueue

/**
 * A failure of a queued operation or of the queue itself.
 */
class OperationQueueException(message: String) : Exception(message)
