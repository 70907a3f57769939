/*
 * Holds the queue name passed into the queue's dependency graph.
 */
package com.meltarix.portal.android.mail.operationqueue

data class OperationQueueConfiguration(val queueName:String)
