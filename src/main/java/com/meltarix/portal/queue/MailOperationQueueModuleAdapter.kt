/*
 * Adapts the queue's breadcrumb callback to the app's CrashManager by wrapping the message,
 * category and data into one GenericBreadcrumb, with no filtering or change to the values.
 */
package com.meltarix.portal.queue

import com.meltarix.portal.android.mail.operationqueue.OperationQueueModuleAdapter
import com.meltarix.portal.trackingcrashes.CrashManager
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb

import javax.inject.Inject

/**
 * Lets the mail operation queue leave breadcrumbs in the app's crash tracking.
 */
class MailOperationQueueModuleAdapter @Inject constructor(
    private val crashManager: CrashManager
) : OperationQueueModuleAdapter {

    override fun addBreadCrumb(message: String, category: String, data: Map<String, String>) {
        crashManager.addBreadcrumb(GenericBreadcrumb(message = message, category = category, data = data))
    }
}
