/*
 * Forwards the operation queue's breadcrumb hook to the draft sync module adapter.
 */
package com.meltarix.portal.android.mail.draftsync.operationqueue

import com.meltarix.portal.android.mail.draftsync.DraftSyncModuleAdapter
import com.meltarix.portal.android.mail.draftsync.di.DraftSyncScope
import com.meltarix.portal.android.mail.operationqueue.OperationQueueModuleAdapter
import javax.inject.Inject

@DraftSyncScope
class DraftOperationQueueModuleAdapter @Inject constructor(
    private val draftSyncModuleAdapter: DraftSyncModuleAdapter
) : OperationQueueModuleAdapter {

    override fun addBreadCrumb(message: String, category: String, data: Map<String, String>) {
        // The category argument is not forwarded; only the message and the data reach the draft
        // sync adapter.
        draftSyncModuleAdapter.addBreadCrumb(message = message, data = data)
    }
}
