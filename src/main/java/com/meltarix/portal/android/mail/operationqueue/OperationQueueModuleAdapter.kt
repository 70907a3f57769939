/*
 * One hook: the queue reports queued and failed operations through it.
 */
package com.meltarix.portal.android.mail.operationqueue

/**
 * Host-app services the operation queue uses.
 */
interface OperationQueueModuleAdapter {
    fun addBreadCrumb(message: String, category: String, data: Map<String, String>)
}
